/*
 * Holds the content gathered for block D as five independent lists: RegD100 and RegD500 document
 * records plus Reg460, Reg150 and Reg200 entries. Each list starts empty and non-null. Getters
 * hand back the live list, so callers may add to it directly. Setters store the caller's list by
 * reference, so later changes to that list show up here too.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg460;

public class BlocoD {

    /**
     * Starts empty rather than null, so code can iterate or add without a null check unless a
     * setter later stores null.
     */
    private List<RegD100> registrosD100 = new ArrayList<RegD100>();
    private List<RegD500> registrosD500 = new ArrayList<RegD500>();
    private List<Reg460> obsLancFiscal = new ArrayList<Reg460>();
    private List<Reg150> participantes = new ArrayList<Reg150>();
    private List<Reg200> produtos = new ArrayList<Reg200>();

    public List<RegD100> getRegistrosD100() {
        return registrosD100;
    }

    public void setRegistrosD100(List<RegD100> registrosD100) {
        this.registrosD100 = registrosD100;
    }

    public List<Reg150> getParticipantes() {
        return participantes;
    }

    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<RegD500> getRegistrosD500() {
        return registrosD500;
    }

    public void setRegistrosD500(List<RegD500> registrosD500) {
        this.registrosD500 = registrosD500;
    }

    public List<Reg460> getObsLancFiscal() {
        return obsLancFiscal;
    }

    public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
        this.obsLancFiscal = obsLancFiscal;
    }

    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

}
