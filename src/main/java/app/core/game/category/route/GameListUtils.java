package app.core.game.category.route;

import com.meta.box.classify.classify.bean.Game;

import java.util.List;

public final class GameListUtils {

    /**
     * The position of the first game with this package name, -1 when no game has it.
     */
    public static int indexOfPackage(String packageName, List<Game> games) {
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i) != null && packageName != null && packageName.equals(games.get(i).getPackageName())) {
                return i;
            }
        }
        return -1;
    }
}
