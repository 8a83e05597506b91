/*
 * Receives what the news provider delivers: its config, the loaded data with its task list, and
 * the tab list, each through its own callback.
 */
package core.common.callback;

import com.sylavex.cooperativestorelib.main.entity.NewsConfig;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntity;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;

import java.util.List;

/**
 * What the news provider delivers.
 */
public interface NewsProviderCallback {

    void onNewsConfig(NewsConfig config);

    void onDataLoaded(String backData, List<TaskEntity> tasks);

    void onTabsLoaded(List<NewsTabEntity> tabs);
}
