/*
 * Groups one block's records into six lists: three of document records (RegD100, RegD200, RegD500)
 * and three of shared lookups (Reg150, Reg450, Reg500). It is a plain mutable holder that callers
 * fill and read through its accessors, with no validation or ordering.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class BlocoD {

    /**
     * Left null by the constructor, like the D200 and D500 lists, so readers must check for null
     * unless a caller has set them first.
     */
    private List<RegD100 > registrosD100;   
    private List<RegD200 > registrosD200;    
    private List<RegD500 > registrosD500;        
    private List<Reg150> participantes;
    private List<Reg450> observacoes;
    private List<Reg500> planosContas;    

    /**
     * Only the three lookup lists start empty, so adding to getParticipantes() works on a fresh
     * instance without a setter call.
     */
    public BlocoD(){
        participantes = new ArrayList<>();
        observacoes = new ArrayList<>();
        planosContas = new ArrayList<>();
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

    /**
     * Stores the given list itself, so later changes to the caller's list show here, and passing
     * null brings back the null case.
     */
    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<Reg450> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<Reg450> observacoes) {
        this.observacoes = observacoes;
    }	

    public List<RegD500> getRegistrosD500() {
        return registrosD500;
    }

    public void setRegistrosD500(List<RegD500> registrosD500) {
        this.registrosD500 = registrosD500;
    }

    public List<RegD200> getRegistrosD200() {
        return registrosD200;
    }

    public void setRegistrosD200(List<RegD200> registrosD200) {
        this.registrosD200 = registrosD200;
    }

    public List<Reg500> getPlanosContas() {
        return planosContas;
    }

    public void setPlanosContas(List<Reg500> planosContas) {
        this.planosContas = planosContas;
    }
    
    
}
