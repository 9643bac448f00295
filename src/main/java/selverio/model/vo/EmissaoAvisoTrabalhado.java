/*
 * Maps EMISSAO_AVISO_TRABALHADO as a JPA entity recording, for one Colaborador, the date a notice
 * was issued, and exposes the EsocPreEvento rows that reference it. Hibernate accesses state
 * through the annotated getters and setters. With no @Version property, updates carry no
 * optimistic-lock check. The sequence-assigned identificador is the basis of equals, hashCode and
 * toString.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.ForeignKey;

/**
 * Emissao Aviso Trabalhado.
 */
@Entity
@Table(name = "EMISSAO_AVISO_TRABALHADO")
@QueryClassFinder(name = "Emissao Aviso Trabalhado")
@DinamycReportClass(name = "Emissao Aviso Trabalhado")
public class EmissaoAvisoTrabalhado implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty list so new instances never return null; Hibernate replaces it through
	 * the setter when loading.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Colaborador colaborador;
	private Date dataEmissaoAviso;

	@Id
	@Column(name = "ID_EMISSAO_AVISO_TRABALHADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMISSAO_AVISO_TRABALHADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Inverse side without cascade: EsocPreEvento's emissaoAviso property holds the key, so a
	 * pre-event is linked only once that property points here and the pre-event itself is saved.
	 */
	@OneToMany(mappedBy = "emissaoAviso", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Lazily loaded; the returned Colaborador may be a proxy that needs an open session on first
	 * use.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_EMISSAO_AVISO_TRABAL_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * DATE keeps only the calendar day, so a time of day set here is not stored and a reloaded
	 * value carries none.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO_AVISO")
	@DinamycReportMethods(name = "Data Emissao Aviso")
	public Date getDataEmissaoAviso() {
		return dataEmissaoAviso;
	}

	public void setDataEmissaoAviso(Date dataEmissaoAviso) {
		this.dataEmissaoAviso = dataEmissaoAviso;
	}

	@Override
	public String toString() {
		// Before the first save the id is null and the text comes from Object.toString, ending in
		// @275 because the overridden hashCode returns 629.
		return identificador == null ? super.toString() : "Emissao Aviso Trabalhado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EmissaoAvisoTrabalhado)) {
			return false;
		}
		EmissaoAvisoTrabalhado castOther = (EmissaoAvisoTrabalhado) other;
		// Falls back to identity when either id is null; two saved rows are equal exactly when
		// their ids are.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 12 hashes to 629 + 12 = 641; a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
