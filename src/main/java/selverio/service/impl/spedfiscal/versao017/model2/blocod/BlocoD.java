/*
 * Container for one block's records: lists of RegD100, RegD500 and RegD700 entries, together with
 * the obsLancFiscal, participantes, produtos and unidMedidas lists. Every list starts as an empty
 * ArrayList, so a new instance can be filled through the getters without null checks. The setters
 * replace a list reference without copying it and accept null.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;

public class BlocoD {

    /**
     * Each getter returns one of these live lists, so records added through it belong to this
     * container.
     */
    private List<RegD100> registrosD100 = new ArrayList<>();
    private List<RegD500> registrosD500 = new ArrayList<>();
    private List<RegD700> registrosD700 = new ArrayList<>();
    private List<Reg460> obsLancFiscal = new ArrayList<Reg460>();
    private List<Reg150> participantes = new ArrayList<>();
    private List<Reg200> produtos = new ArrayList<>();
    private List<Reg190> unidMedidas = new ArrayList<>();

    public BlocoD() {
    }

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

    public List<Reg190> getUnidMedidas() {
        return unidMedidas;
    }

    public void setUnidMedidas(List<Reg190> unidMedidas) {
        this.unidMedidas = unidMedidas;
    }

    public List<RegD700> getRegistrosD700() {
        return registrosD700;
    }

    public void setRegistrosD700(List<RegD700> registrosD700) {
        this.registrosD700 = registrosD700;
    }
}
