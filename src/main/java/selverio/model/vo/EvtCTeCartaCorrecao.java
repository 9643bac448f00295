package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "EVT_CTE_CARTA_CORRECAO")
@PrimaryKeyJoinColumn(name="ID_EVT_CTE_CARTA_CORRECAO")
@DinamycReportClass(name="Evento CTe - Carta Correção")
public class EvtCTeCartaCorrecao extends EventoCTe implements Serializable {

	private String justificativaEvento;
	
	private CondicaoUsoEvtCTe condicaoUso;
	
	private Long numSeqEvento;
	
	private Cte cte;
	
	private List<GrupoCartaCorrecaoCte> grupoCartaCorrecaoCte = new ArrayList<GrupoCartaCorrecaoCte>();

	@Column(name="JUSTIFICATIVA_EVENTO", length=1000)
	@DinamycReportMethods(name="Justificativa Evento")
	public String getJustificativaEvento() {
		return justificativaEvento;
	}

	public void setJustificativaEvento(String justificativaEvento) {
		this.justificativaEvento = justificativaEvento;
	}

	@ManyToOne(targetEntity=CondicaoUsoEvtCTe.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CONDICAO_USO_EVT_CTE") 
	@DinamycReportMethods(name="Condicao Uso")	
    @ForeignKey(name="FK_EVT_CTE_CARTA_CORRECAO_CUEC")
	public CondicaoUsoEvtCTe getCondicaoUso() {
		return condicaoUso;
	}

	public void setCondicaoUso(CondicaoUsoEvtCTe condicaoUso) {
		this.condicaoUso = condicaoUso;
	}
	
	@Column(name="NUM_SEQ_EVENTO")
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name="Nr Sequencial")
	public Long getNumSeqEvento() {
		return numSeqEvento;
	}

	public void setNumSeqEvento(Long numSeqEvento) {
		this.numSeqEvento = numSeqEvento;
	}
	
	@ManyToOne(targetEntity=Cte.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CTE")
    @QueryFieldsFinder (fields={@QueryFieldFinder(field="cte.numero", name="Número do CTe"),
                                @QueryFieldFinder(field="cte.dataEmissao", name="Data Emissão CTe")})
	@DinamycReportMethods(name="CTe")
    @ForeignKey(name="FK_EVT_CTE_CARTA_CORRECAO_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
	
	@OneToMany(mappedBy="evtCTeCartaCorrecao",fetch=FetchType.LAZY,cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Grupo Carta Correção CTe")
	public List<GrupoCartaCorrecaoCte> getGrupoCartaCorrecaoCte() {
		return grupoCartaCorrecaoCte;
	}

	public void setGrupoCartaCorrecaoCte(List<GrupoCartaCorrecaoCte> grupoCartaCorrecaoCte) {
		this.grupoCartaCorrecaoCte = grupoCartaCorrecaoCte;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
    public boolean equals(Object other) {
        if (!(other instanceof EvtCTeCartaCorrecao)) return false;
        if(this.getCte() != null && ((EvtCTeCartaCorrecao)other).getCte() != null) {
            EvtCTeCartaCorrecao castOther = (EvtCTeCartaCorrecao) other;
            return new EqualsBuilder().append(this.getCte(), castOther.getCte()).append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
        }

}
