/*
 * Maps ESOC_AQUISIC_PRODUCAO_RURAL as a small JPA entity holding a reference period and the
 * EsocPreEvento rows that point to it. Its own columns are only the id and PERIODO_REFERENCIA; it
 * has no version column and no outgoing association. Hibernate accesses state through the
 * annotated getters, and the sequence-assigned identificador decides equality and hashing.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Esoc Aquisicao Producao Rural.
 */
@Entity
@Table(name = "ESOC_AQUISIC_PRODUCAO_RURAL")
@QueryClassFinder(name = "Esoc Aquisicao Producao Rural")
@DinamycReportClass(name = "Esoc Aquisicao Producao Rural")
public class EsocAquisicaoProducaoRural implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist, when Hibernate assigns it from GEN_ESOC_AQUISIC_PRODUCAO_RURAL.
	 */
	private Long identificador;
	private Date periodoReferencia;
	/**
	 * Empty by default; a loaded instance gets Hibernate's persistent list through the setter
	 * instead.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

	@Id
	@Column(name = "ID_ESOC_AQUISIC_PRODUCAO_RURAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_AQUISIC_PRODUCAO_RURAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as DATE, so only the day survives: a period set with a time of day reloads without
	 * it.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_REFERENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoReferencia", name = "Periodo Referencia") })
	@DinamycReportMethods(name = "Periodo Referencia")
	public Date getPeriodoReferencia() {
		return periodoReferencia;
	}

	public void setPeriodoReferencia(Date periodoReferencia) {
		this.periodoReferencia = periodoReferencia;
	}

	/**
	 * Owned by EsocPreEvento's aquisicaoProducaoRural property and not cascaded, so entries must
	 * be linked and saved from the pre-event side.
	 */
	@OneToMany(mappedBy = "aquisicaoProducaoRural", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@Override
	public String toString() {
		// Unsaved instances print through Object.toString, whose hash part is 275 in hex, from
		// hashCode 629.
		return identificador == null ? super.toString() : "Esoc Aquisicao Producao Rural: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocAquisicaoProducaoRural)) {
			return false;
		}
		EsocAquisicaoProducaoRural castOther = (EsocAquisicaoProducaoRural) other;
		// Identity comparison whenever an id is missing, id comparison otherwise.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash moves from 629 to 629 plus the id's hash once the record is saved; id 3 gives
		// 632.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
