// Stand-in for the Play Store's in-app review host (not on this machine): the app gets the review library's own FakeReviewManager,
// whose request and launch of the review flow complete at once; the launch each screen got is kept.
package stubs.hosts;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    private static final Map<Activity, Task<Void>> LAUNCHED = new WeakHashMap<>();

    /** The review flow launched over this screen, or null. */
    public static Task<Void> launchedOver(Activity activity) {
        return LAUNCHED.get(activity);
    }

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                Task<Void> launch = super.launchReviewFlow(activity, info);
                LAUNCHED.put(activity, launch);
                return launch;
            }
        };
    }
}
