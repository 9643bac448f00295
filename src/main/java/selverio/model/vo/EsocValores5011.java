/*
 * Maps a row of ESOC_VALORES5011 that ties a balance and a periodoApuracao date to one EsocEvento
 * and owns two child lists, EsocValoresOutrasEntidades and EsocEstabelecimentos5011. Both lists
 * are the inverse side of links held by each child's esocValores5011 property. Every persistence
 * operation on this parent cascades to the children, including deleting children removed from a
 * list. Equality and hashing follow the generated id, using object identity while it is null.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Valores5011.
 */
@Entity
@Table(name = "ESOC_VALORES5011")
@QueryClassFinder(name = "Esoc Valores5011")
@DinamycReportClass(name = "Esoc Valores5011")
public class EsocValores5011 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned from GEN_ESOC_VALORES5011 on persist; null until then.
	 */
	private Long identificador;
	/**
	 * Both lists start empty, so a new parent can take children with add(). Each child added must
	 * also have its esocValores5011 set to this parent, because the child side owns the foreign
	 * key.
	 */
	private List<EsocValoresOutrasEntidades> esocValoresOutrasEntidades = new ArrayList<EsocValoresOutrasEntidades>();
	private List<EsocEstabelecimentos5011> estabelecimentos = new ArrayList<EsocEstabelecimentos5011>();
	/**
	 * Defaults to 0.0, so a balance never set is stored as zero; the setter can still put null
	 * here.
	 */
	private Double saldoAPagar = 0.0;
	private Date periodoApuracao;
	private EsocEvento esocEvento;

	@Id
	@Column(name = "ID_ESOC_VALORES5011", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_VALORES5011")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate cascade ALL with DELETE_ORPHAN: persisting, merging or deleting this parent does
	 * the same to its children, and a child removed from this list is deleted on flush. Hibernate
	 * tracks the loaded list object for orphan removal, so edit its contents in place on a loaded
	 * entity; passing a different list to the setter can make the flush fail.
	 */
	@OneToMany(mappedBy = "esocValores5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Esoc Valores Outras Entidades")
	public List<EsocValoresOutrasEntidades> getEsocValoresOutrasEntidades() {
		return esocValoresOutrasEntidades;
	}

	public void setEsocValoresOutrasEntidades(List<EsocValoresOutrasEntidades> esocValoresOutrasEntidades) {
		this.esocValoresOutrasEntidades = esocValoresOutrasEntidades;
	}

	/**
	 * Same lazy loading and cascade rules as the other child list, including orphan deletion when
	 * an establishment is removed from it.
	 */
	@OneToMany(mappedBy = "esocValores5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Estabelecimentos")
	public List<EsocEstabelecimentos5011> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EsocEstabelecimentos5011> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	/**
	 * The column declares two decimal places, but the Java value is a double, so a sum such as 0.1
	 * + 0.2 holds 0.30000000000000004 rather than 0.30.
	 */
	@Column(name = "SALDO_APAGAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo APagar")
	public Double getSaldoAPagar() {
		return saldoAPagar;
	}

	public void setSaldoAPagar(Double saldoAPagar) {
		this.saldoAPagar = saldoAPagar;
	}

	/**
	 * Mapped as DATE, so only the day is stored; any time of day set on this Date is lost after a
	 * round trip through the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoApuracao", name = "Periodo Apuracao") })
	@DinamycReportMethods(name = "Periodo Apuracao")
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	/**
	 * Lazy many-to-one through ID_ESOC_EVENTO, with the constraint named
	 * FK_ESOC_VALORES5011_ESOC_EVENTO. No cascade is declared, so the EsocEvento has to be
	 * persisted separately.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEvento.class)
	@JoinColumn(name = "ID_ESOC_EVENTO")
	@ForeignKey(name = "FK_ESOC_VALORES5011_ESOC_EVENTO")
	@DinamycReportMethods(name = "Esoc Evento")
	public EsocEvento getEsocEvento() {
		return esocEvento;
	}

	public void setEsocEvento(EsocEvento esocEvento) {
		this.esocEvento = esocEvento;
	}

	@Override
	public String toString() {
		// Uses Object's default text until an id exists; with id 15 it gives "Esoc Valores5011:
		// 15".
		return identificador == null ? super.toString() : "Esoc Valores5011: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocValores5011)) {
			return false;
		}
		EsocValores5011 castOther = (EsocValores5011) other;
		// When either id is null, only the same object is equal, so two unsaved instances with
		// identical lists and balance still differ. The getters keep lazy Hibernate proxies
		// comparable.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed: children, balance and period play no part, every unsaved instance
		// shares one hash, and the hash changes on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
