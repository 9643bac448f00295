/*
 * Maps a join row linking one productive phase to one PCP resource type, each held as a lazily
 * loaded many-to-one with its own named foreign key. Besides the two links, the row has only an id
 * from the GEN_FASE_PROD_TIPO_RECURSO_PCP sequence. Nothing in this mapping stops the same phase
 * and type pair from being stored twice. Identity for equals and hashCode is the id, not the pair.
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
 * Kind of resource (PCP) used by a productive phase; the occupation forecast groups
 * by its resource kind and by the phase's productive cell.
 */
@Entity
@Table(name = "FASE_PROD_TIPO_RECURSO_PCP")
@QueryClassFinder(name = "Fase Prod Tipo Recurso PCP")
@DinamycReportClass(name = "Fase Prod Tipo Recurso PCP")
public class FaseProdTipoRecursoPCP implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private FaseProdutiva faseProdutiva;
	private TipoRecursoPCP tipoRecursoPCP;

	/**
	 * Null until persisted; both equals and hashCode read it.
	 */
	@Id
	@Column(name = "ID_FASE_PROD_TIPO_RECURSO_PCP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FASE_PROD_TIPO_RECURSO_PCP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: reading fields of the returned phase triggers its load and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FaseProdutiva.class)
	@JoinColumn(name = "ID_FASE_PRODUTIVA")
	@ForeignKey(name = "FK_FASE_PROD_TP_REC_PCP_FASE")
	@DinamycReportMethods(name = "Fase Produtiva")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	/**
	 * Also lazy; setting it only changes the foreign key ID_TIPO_RECURSO_PCP written on the next
	 * flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoRecursoPCP.class)
	@JoinColumn(name = "ID_TIPO_RECURSO_PCP")
	@ForeignKey(name = "FK_FASE_PROD_TP_REC_PCP_TIPO")
	@DinamycReportMethods(name = "Tipo Recurso PCP")
	public TipoRecursoPCP getTipoRecursoPCP() {
		return tipoRecursoPCP;
	}

	public void setTipoRecursoPCP(TipoRecursoPCP tipoRecursoPCP) {
		this.tipoRecursoPCP = tipoRecursoPCP;
	}

	@Override
	public String toString() {
		// Shows the id after save, e.g. 7 gives "Fase Prod Tipo Recurso PCP: 7"; unsaved instances
		// give Object's default text.
		return identificador == null ? super.toString() : "Fase Prod Tipo Recurso PCP: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Rejects null and other types; lazy proxies of this class pass the check as subclasses.
		if (!(other instanceof FaseProdTipoRecursoPCP)) {
			return false;
		}
		FaseProdTipoRecursoPCP castOther = (FaseProdTipoRecursoPCP) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to one constant for every unsaved link, so they all fall in one bucket
		// until saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
