package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.List;

public interface RecommendView extends LoadingView {
    /**
     * Receives the recommended apps, with the filtered packages already left out.
     */
    void showRecommendations(List<AppRecommend> datas);

}
