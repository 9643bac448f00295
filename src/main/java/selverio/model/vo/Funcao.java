/*
 * Maps the FUNCAO table as a JPA entity: each row is a job function owned by an Empresa and tied
 * to a required Cbo, with an optional list of EsocPreEvento rows that point back to it. The
 * mapping annotations sit on the getters, so the provider reads and writes state through the
 * getter and setter pairs. Identity rests on the generated identificador alone: equals and
 * hashCode use only that value, and getChavePrimaria exposes it again without adding a column.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;

@Entity
@Table(name = "FUNCAO")
@QueryClassFinder(name = "Função")
@DinamycReportClass(name = "Função")
public class Funcao implements Serializable, InterfaceVOEsocial {

	/**
	 * Filled from sequence GEN_FUNCAO on persist and null until then, which decides how equals and
	 * hashCode behave.
	 */
	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Cbo cbo;
	private Timestamp dataAtualizacao;
	/**
	 * Column valor_referencia_hora is NOT NULL, so the 0.0 start value lets a new row insert
	 * without an explicit rate.
	 */
	private Double valorReferenciaHora = 0.0;
	private Short ativo = 1;
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Date dataInicio;
	private String codigoCargo;

	@Id
	@Column(name = "ID_FUNCAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FUNCAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Função") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy, so this getter may return an uninitialised proxy, and Hibernate fails when its fields
	 * are read after the session closes. ID_CBO is NOT NULL, so cbo must be set before insert.
	 */
	@ManyToOne(targetEntity = Cbo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CBO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cbo.descricao", name = "Descrição Cbo"),
	                              @QueryFieldFinder(field = "cbo.codigo", name = "Código Cbo") })
	@DinamycReportMethods(name = "Cbo")
	@ForeignKey(name = "FK_FUNCAO_1")
	public Cbo getCbo() {
		return cbo;
	}

	public void setCbo(Cbo cbo) {
		this.cbo = cbo;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FUNCAO_2")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * The schema makes DESCRICAO unique and limits it to 100 characters, so a second function with
	 * the same text fails at the database and not in this class.
	 */
	@Column(name = "DESCRICAO", length = 100, nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição Função") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Joins descricao, a space and the Cbo code. cbo must be non-null and loadable here, because
	 * getCodigo is called on it.
	 */
	public String toString() {
		return descricao + " " + cbo.getCodigo();
	}

	/**
	 * Compares identifiers only, through EqualsBuilder, which treats two nulls as equal. Any two
	 * instances not yet saved therefore compare equal, and saved instances with the same id are
	 * equal whatever their other fields hold.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Funcao))
			return false;
		Funcao castOther = (Funcao) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier only, which matches equals. Saving assigns the identifier and so
	 * changes the hash, so an instance kept in a hash-based set across a save must be added to it
	 * again.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "valor_referencia_hora", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Referencia por Hora")
	public Double getValorReferenciaHora() {
		return valorReferenciaHora;
	}

	public void setValorReferenciaHora(Double valorReferenciaHora) {
		this.valorReferenciaHora = valorReferenciaHora;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Inverse side: mappedBy means EsocPreEvento.funcao holds the foreign key, so adding to this
	 * list alone stores no link. There is no cascade, so each EsocPreEvento is saved on its own.
	 */
	@OneToMany(mappedBy = "funcao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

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

	@Column(name = "CODIGO_CARGO", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoCargo", name = "Codigo Cargo") })
	@DinamycReportMethods(name = "Codigo Cargo")
	public String getCodigoCargo() {
		return codigoCargo;
	}

	public void setCodigoCargo(String codigoCargo) {
		this.codigoCargo = codigoCargo;
	}

}
