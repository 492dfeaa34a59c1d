package callback;

/**
 * Click callback of a binding whose listener (binding.ClickListener) is given the binding itself
 * as target.
 */
public interface BindingClickCallback {
    /**
     * Takes no view argument because the listener targets the binding itself.
     */
    void handleClick();
}
