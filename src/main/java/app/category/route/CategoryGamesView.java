package app.category.route;

import com.meta.box.classify.classify.bean.Game;

import java.util.List;

/**
 * A category game list's view, told the outcome of each CategoryGamesPresenter.loadGames.
 */
public interface CategoryGamesView {

    void onDataLoaded(List<Game> results, boolean hasNext);

    void onDataError(String errorMessage);
}
