/*
 * Maps GRUPO_CARTA_CORRECAO_CTE rows as JPA/Hibernate entities whose only mapped column besides
 * the sequence-generated id is the foreign key to an EvtCTeCartaCorrecao. Many rows can point at
 * the same event through that many-to-one. Identity for equals, hashCode and toString comes from
 * the id alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * One corrected field of a CT-e correction letter event (group infCorrecao).
 */
@Entity
@Table(name = "GRUPO_CARTA_CORRECAO_CTE")
@QueryClassFinder(name = "Grupo Carta Correcao CTe")
@DinamycReportClass(name = "Grupo Carta Correcao CTe")
public class GrupoCartaCorrecaoCte implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private EvtCTeCartaCorrecao evtCTeCartaCorrecao;

	/**
	 * Assigned from GEN_GRUPO_CARTA_CORRECAO_CTE on persist; null before that.
	 */
	@Id
	@Column(name = "ID_GRUPO_CARTA_CORRECAO_CTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_CARTA_CORRECAO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the link: setting this value writes ID_EVT_CTE_CARTA_CORRECAO. It loads
	 * lazily, so the event's data needs an open session on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EvtCTeCartaCorrecao.class)
	@JoinColumn(name = "ID_EVT_CTE_CARTA_CORRECAO")
	@ForeignKey(name = "FK_GRU_CAR_COR_CTE_EVT_CTE_CAR")
	@DinamycReportMethods(name = "Evt CTe Carta Correcao")
	public EvtCTeCartaCorrecao getEvtCTeCartaCorrecao() {
		return evtCTeCartaCorrecao;
	}

	public void setEvtCTeCartaCorrecao(EvtCTeCartaCorrecao evtCTeCartaCorrecao) {
		this.evtCTeCartaCorrecao = evtCTeCartaCorrecao;
	}

	@Override
	public String toString() {
		// For id 12 this prints "Grupo Carta Correcao CTe: 12"; an unsaved instance falls back to
		// Object's text.
		return identificador == null ? super.toString() : "Grupo Carta Correcao CTe: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoCartaCorrecaoCte)) {
			return false;
		}
		GrupoCartaCorrecaoCte castOther = (GrupoCartaCorrecaoCte) other;
		// Reads the ids through the getters so a lazy proxy of this class compares by its id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so the value shifts when the id is assigned; add instances
		// to hash-based sets after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
