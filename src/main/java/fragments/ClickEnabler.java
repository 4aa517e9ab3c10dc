/*
 * Runnable whose only effect, each time it runs, is setting the held HomeParkingFragment's
 * isClicked flag to true.
 */
package fragments;

class ClickEnabler implements Runnable
{
    final HomeParkingFragment homeParkingFragment;

    ClickEnabler( HomeParkingFragment fragment )
    {
        homeParkingFragment = fragment;
    }

    @Override
    public void run()
    {
        homeParkingFragment.isClicked = true;
    }
}
