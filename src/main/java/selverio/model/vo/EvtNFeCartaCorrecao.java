package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "evt_nfe_carta_correcao")
@PrimaryKeyJoinColumn(name="id_evt_nfe_carta_correcao")
@DinamycReportClass(name="Evento NFe - Carta Correção")
public class EvtNFeCartaCorrecao extends EventoNFe implements Serializable {

    private String justificativaEvento;
    
    private CondicaoUsoEvtNFe condicaoUso;
    
    private Long numSeqEvento;
    
    private NotaFiscalPropria notaFiscalPropria;

    @Column(name="justificativa_evento", length=1000)
    @DinamycReportMethods(name="Justificativa")
    public String getJustificativaEvento() {
        return justificativaEvento;
    }

    public void setJustificativaEvento(String justificativaEvento) {
        this.justificativaEvento = justificativaEvento;
    }

    @ManyToOne(targetEntity=CondicaoUsoEvtNFe.class, fetch=FetchType.LAZY)
    @JoinColumn(name="ID_CONDICAO_USO_EVT_NFE") 
    @DinamycReportMethods(name="Condicao Uso")
    @ForeignKey(name="FK_EVT_NFE_CARTA_CORRECAO_COND")
    public CondicaoUsoEvtNFe getCondicaoUso() {
        return condicaoUso;
    }

    public void setCondicaoUso(CondicaoUsoEvtNFe condicaoUso) {
        this.condicaoUso = condicaoUso;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EvtNFeCartaCorrecao)) return false;
        if(this.getNotaFiscalPropria() != null && ((EvtNFeCartaCorrecao)other).getNotaFiscalPropria() != null) {
            EvtNFeCartaCorrecao castOther = (EvtNFeCartaCorrecao) other;
            return new EqualsBuilder().append(this.getNotaFiscalPropria(), castOther.getNotaFiscalPropria()).append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    @Column(name="num_seq_Evento")
    @Generated(GenerationTime.ALWAYS)
    @DinamycReportMethods(name="Nr Sequencial")
    public Long getNumSeqEvento() {
        return numSeqEvento;
    }
    
    public void setNumSeqEvento(Long numSeqEvento) {
        this.numSeqEvento = numSeqEvento;
    }
    
    @ManyToOne(targetEntity=NotaFiscalPropria.class, fetch=FetchType.LAZY)
    @JoinColumn(name="ID_NOTA_FISCAL_PROPRIA")
    @QueryFieldsFinder (fields={@QueryFieldFinder(field="notaFiscalPropria.numeroNota", name="Número da Nota"),
                                @QueryFieldFinder(field="notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name="Nome do Cliente"),
                                @QueryFieldFinder(field="notaFiscalPropria.unidadeFatCliente.cliente.identificador", name="Identificador Cliente")})
    @DinamycReportMethods(name="Nota Fiscal Própria")                                
    @ForeignKey(name="FK_EVT_NFE_CARTA_CORRECAO_NOTA")
    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }
    
    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }
}
