package app.slideshow;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * View model that reports to its screen through two streams: the outcome of a load (StatusEvent)
 * and what the screen is asked to do next (TaskEvent).
 */
public abstract class BaseViewModel extends AndroidViewModel {
    /**
     * Created without an initial value, so an observer gets nothing until a subclass first sets or
     * posts an event.
     */
    public final MutableLiveData<StatusEvent> statusData = new MutableLiveData<>();
    public final MutableLiveData<TaskEvent> taskData = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }
}
