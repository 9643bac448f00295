/*
 * Maps one material write-off record to table baixa_materiais_ped_com through JPA annotations on
 * its getters, so the persistence provider reads and writes each column through the getter/setter
 * pairs. The record links to an Empresa, a stock centre and a cost centre. It owns a list of
 * BaixaMateriaisPedComItem rows and at most one Requisicao, and saves and deletes cascade down to
 * both. Equality and hashing use only the generated identifier, and a timestamp version column
 * guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@DinamycReportClass(name = "Baixa Materiais Pedido Comercio")
@Entity
@Table(name = "baixa_materiais_ped_com")
@QueryClassFinder(name = "Baixa Materiais Pedido Comercio")
public class BaixaMateriaisPedCom implements Serializable {

	/**
	 * Filled from sequence GEN_baixa_materiais_ped_com when the entity is persisted, and null
	 * before that.
	 */
	private Long identificador;
	private Empresa empresa;
	private String descricao;
	private Date dataCadastro;
	private Date dataInicial;
	private Date dataFinal;
	private CentroEstoque centroEstoque;
	/**
	 * Starts as an empty list so items can be added to a new record without a null check; each
	 * added item must also point back here through setBaixaMateriaisPedCom, because the item side
	 * owns the join column.
	 */
	private List<BaixaMateriaisPedComItem> itens = new ArrayList<BaixaMateriaisPedComItem>();
	private Requisicao requisicao;
	private Timestamp dataAtualizacao;
	private CentroCusto centroCusto;
	
	@Id
	@Column(name = "ID_baixa_materiais_ped_com", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_baixa_materiais_ped_com")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No cascade is declared on this reference, so the Empresa must already be persisted before
	 * this record is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_baixa_mat_ped_com_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "descricao", nullable = true, unique = false, insertable = true, updatable = true, length = 250)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as TemporalType.DATE, so any time of day is dropped, while dataInicial and dataFinal
	 * keep the full timestamp.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_Estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_baixa_mat_ped_com_c_estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * Cascade ALL sends persist, merge and delete to every item, and DELETE_ORPHAN deletes an item
	 * row once it is removed from this list and the change is flushed.
	 */
	@OneToMany(mappedBy = "baixaMateriaisPedCom")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Baixa Materiais")
	public List<BaixaMateriaisPedComItem> getItens() {
		return itens;
	}

	public void setItens(List<BaixaMateriaisPedComItem> itens) {
		this.itens = itens;
	}

	/**
	 * The Requisicao side holds the foreign key, so the link is stored only when that Requisicao
	 * references this record; the cascade saves or deletes it together with this one.
	 */
	@OneToOne(mappedBy = "baixaMateriaisPedCom")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Requisicao")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	/**
	 * Hibernate sets this timestamp on insert and update and checks it on update, so a row changed
	 * by another transaction first makes this update fail instead of overwriting it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Yields null when no description was set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Only identifiers are compared, so two unsaved records with null ids are equal to each other,
	 * and a record equals any instance with the same id whatever its other fields.
	 */
	@Override
	public boolean equals(Object other) {
		if ((other instanceof BaixaMateriaisPedCom) == false) {
			return false;
		}
		BaixaMateriaisPedCom castOther = (BaixaMateriaisPedCom) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Depends on the identifier alone to match equals, so the value changes once the generated id
	 * is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_baixa_mat_ped_com_cent_custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
}
