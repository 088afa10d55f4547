package app.category.route;

import com.meta.box.classify.classify.bean.ClassifyGamesBean;
import com.meta.box.constant.ClassifyApi;
import com.meta.net.http.HttpInitialize;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of one category's games for a list view: type is the list's order ("rmtj" hot,
 * "zxgx" newest), tag the category's name, page counts from 0. A failed request, or an answer
 * without a game list, reaches the view's onDataError.
 */
public class CategoryGamesPresenter {
    public static final int PAGE_SIZE = 20;

    public final CategoryGamesView view;

    public CategoryGamesPresenter(CategoryGamesView view) {
        this.view = view;
    }

    public void loadGames(String type, String tag, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("order", type);
        params.put("categroyName", tag);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpRequest.create(HttpInitialize.createService(ClassifyApi.class).getGameByCategory(params))
                .call(new OnRequestCallback<ClassifyGamesBean>() {
                    @Override
                    public void onSuccess(ClassifyGamesBean bean) {
                        if (bean == null || bean.getInfo() == null) {
                            view.onDataError("");
                        } else {
                            view.onDataLoaded(bean.getInfo(), bean.isHasNext());
                        }
                    }

                    @Override
                    public void onFailed(HttpBaseException e) {
                        view.onDataError(e == null ? "" : e.errorMsg);
                    }
                });
    }
}
