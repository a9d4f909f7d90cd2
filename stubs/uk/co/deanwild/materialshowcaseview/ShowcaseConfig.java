// Stand-in for MaterialShowcaseView's sequence settings: the delay before each item is shown.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
