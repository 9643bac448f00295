/*
 * Holds one collection per register type of block Y, twelve lists in all, for code that fills and
 * later reads them. The constructor gives every list an empty ArrayList, so callers can add
 * through the getters without a null check. Getters hand out the stored list itself, so additions
 * through them change this object, while setters swap the whole list reference.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;

public class BlocoY {
    
    /**
     * The Y520, Y540, Y550 and Y680 element types come from the versao012 package and Y672, Y690
     * and Y720 from versao011, while Y570, Y600, Y612, Y620 and Y671 are the classes of this
     * package; changing an import changes which record shape a list holds.
     */
    private List<RegY520> registrosY520;
    private List<RegY540> registrosY540;
    private List<RegY550> registrosY550;
    private List<RegY570> registrosY570;
    private List<RegY600> registrosY600;
    private List<RegY620> registrosY620;    
    private List<RegY612> registrosY612;
    private List<RegY671> registrosY671;
    private List<RegY672> registrosY672;
    private List<RegY680> registrosY680;
    private List<RegY690> registrosY690;
    private List<RegY720> registrosY720;   

    /**
     * Every list starts empty rather than null, so an object built here and never filled yields
     * twelve empty lists, not nulls.
     */
    public BlocoY(){
        registrosY520 = new ArrayList();
        registrosY540 = new ArrayList();
        registrosY550 = new ArrayList();
        registrosY570 = new ArrayList();
        registrosY600 = new ArrayList();
        registrosY620 = new ArrayList();
        registrosY612 = new ArrayList();
        registrosY671 = new ArrayList();
        registrosY672 = new ArrayList();
        registrosY680 = new ArrayList();
        registrosY690 = new ArrayList();
        registrosY720 = new ArrayList();
    }

    
    /**
     * Returns the stored list itself, not a copy, so adding a RegY520 through it changes this
     * block directly.
     */
    public List<RegY520> getRegistrosY520() {
        return registrosY520;
    }

    /**
     * Replaces the list reference without copying it, so later changes to the caller's list show
     * here; passing null makes getRegistrosY520 return null, undoing the constructor's empty-list
     * default.
     */
    public void setRegistrosY520(List<RegY520> registrosY520) {
        this.registrosY520 = registrosY520;
    }

    public List<RegY540> getRegistrosY540() {
        return registrosY540;
    }

    public void setRegistrosY540(List<RegY540> registrosY540) {
        this.registrosY540 = registrosY540;
    }

    public List<RegY550> getRegistrosY550() {
        return registrosY550;
    }

    public void setRegistrosY550(List<RegY550> registrosY550) {
        this.registrosY550 = registrosY550;
    }

    public List<RegY570> getRegistrosY570() {
        return registrosY570;
    }

    public void setRegistrosY570(List<RegY570> registrosY570) {
        this.registrosY570 = registrosY570;
    }

    public List<RegY600> getRegistrosY600() {
        return registrosY600;
    }

    public void setRegistrosY600(List<RegY600> registrosY600) {
        this.registrosY600 = registrosY600;
    }

    public List<RegY612> getRegistrosY612() {
        return registrosY612;
    }

    public void setRegistrosY612(List<RegY612> registrosY612) {
        this.registrosY612 = registrosY612;
    }

    public List<RegY671> getRegistrosY671() {
        return registrosY671;
    }

    public void setRegistrosY671(List<RegY671> registrosY671) {
        this.registrosY671 = registrosY671;
    }

    public List<RegY672> getRegistrosY672() {
        return registrosY672;
    }

    public void setRegistrosY672(List<RegY672> registrosY672) {
        this.registrosY672 = registrosY672;
    }

    public List<RegY680> getRegistrosY680() {
        return registrosY680;
    }

    public void setRegistrosY680(List<RegY680> registrosY680) {
        this.registrosY680 = registrosY680;
    }

    public List<RegY690> getRegistrosY690() {
        return registrosY690;
    }

    public void setRegistrosY690(List<RegY690> registrosY690) {
        this.registrosY690 = registrosY690;
    }

    public List<RegY620> getRegistrosY620() {
        return registrosY620;
    }

    public void setRegistrosY620(List<RegY620> registrosY620) {
        this.registrosY620 = registrosY620;
    }

    public List<RegY720> getRegistrosY720() {
        return registrosY720;
    }

    /**
     * Like every setter here, takes the caller's list as is, so a list shared with other code
     * stays shared.
     */
    public void setRegistrosY720(List<RegY720> registrosY720) {
        this.registrosY720 = registrosY720;
    }
}
