/*
 * Maps ESOC_CADAST_LOTACAO_TRIBUT as a JPA entity holding a code of up to 30 characters, a start
 * date, its Empresa and the EsocPreEvento rows that reference it. Hibernate accesses state through
 * the annotated getters and setters, and DATA_ATUALIZACAO is the optimistic-lock version.
 * Pre-events store the link on their own side, so this record only reads them. Identity rests on
 * the sequence-assigned identificador, shared by equals, hashCode and toString.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Cadastro Lotacao Tributaria.
 */
@Entity
@Table(name = "ESOC_CADAST_LOTACAO_TRIBUT")
@QueryClassFinder(name = "Esoc Cadastro Lotacao Tributaria")
@DinamycReportClass(name = "Esoc Cadastro Lotacao Tributaria")
public class EsocCadastroLotacaoTributaria implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_ESOC_CADAST_LOTACAO_TRIBUT.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Date dataInicio;
	private Empresa empresa;
	/**
	 * Empty by default so callers get a list, not null, before the first load; Hibernate swaps in
	 * its own collection through the setter.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private String codigo;

	@Id
	@Column(name = "ID_ESOC_CADAST_LOTACAO_TRIBUT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_CADAST_LOTACAO_TRIBUT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Set by Hibernate on each update and compared on the next; a copy read before someone else's
	 * save fails to update instead of overwriting.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Only the calendar day of dataInicio reaches the DATE column.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicio", name = "Data Inicio") })
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Lazy association; a proxy Empresa needs its session open on first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ESOC_CADA_LOTAC_TRIBUT_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Owned by EsocPreEvento's lotacaoTrbutaria property without cascade; the list mirrors stored
	 * links, and adding to it writes nothing.
	 */
	@OneToMany(mappedBy = "lotacaoTrbutaria", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Length 30 applies to the column definition only; setCodigo takes any string, so an overlong
	 * code is not refused before it reaches the database.
	 */
	@Column(name = "CODIGO", length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		// With a null id this is Object.toString, whose suffix @275 comes from hashCode 629.
		return identificador == null ? super.toString() : "Esoc Cadastro Lotacao Tributaria: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocCadastroLotacaoTributaria)) {
			return false;
		}
		EsocCadastroLotacaoTributaria castOther = (EsocCadastroLotacaoTributaria) other;
		// A missing id on either side means identity; otherwise equal ids make equal records, even
		// across separately loaded instances.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 1 hashes to 17 * 37 + 1 = 630.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
