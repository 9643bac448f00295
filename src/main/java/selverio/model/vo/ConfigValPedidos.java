/*
 * Maps CONFIG_VAL_PEDIDOS, a company-owned, uniquely described configuration with a code, a
 * registration date and an ordered list of ConfigValPedidosItem rows. The items own the foreign
 * key through their configValPedidos property; this list is the mappedBy side, and cascading
 * saves, updates and deletes flow to the items, with removed items deleted as orphans. A @Version
 * timestamp guards against concurrent updates, and identity rests on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

/**
 * The unique constraint is on DESCRICAO alone, so two companies cannot use the same description
 * either.
 */
@Entity
@Table(name = "CONFIG_VAL_PEDIDOS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CONFIG_VAL_PEDIDOS", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Configuracao Validacao Pedidos")
@DinamycReportClass(name = "Configuracao Validacao Pedidos")
public class ConfigValPedidos implements Serializable {
	
	private Long identificador;
	private String descricao;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataCadastro;
	// Initialised to an empty list so items can be added to a new instance without a null check.
	private List<ConfigValPedidosItem> itens = new LinkedList<>();
	private Integer codigo;
	
	@Id
	@Column(name = "ID_CONFIG_VAL_PEDIDOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_VAL_PEDIDOS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 255)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// LAZY means the company is fetched on first access, which needs an open session; the join
	// column is declared not null, so a company must be set before saving.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_CONFIG_VAL_PEDIDOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE keeps only the date, so any time of day in the value is dropped when
	// stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @IndexColumn names indice as the column holding each item's list position. With Cascade ALL
	// and DELETE_ORPHAN, saving or deleting this configuration does the same to its items, and an
	// item removed from the list is deleted on flush.
	@OneToMany(mappedBy="configValPedidos")
	@Cascade(value={CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens")
	@IndexColumn(name="indice")
	public List<ConfigValPedidosItem> getItens() {
		return itens;
	}
	

	public void setItens(List<ConfigValPedidosItem> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		return getDescricao();
	}
	
	@Override
	public boolean equals(Object other) {
		// Same reference returns true before any id comparison.
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ConfigValPedidos))
			return false;
		ConfigValPedidos castOther = (ConfigValPedidos) other;
		// Compares identificador only, and two nulls count as equal, so two unsaved configurations
		// are equal even with different descriptions.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Depends only on identificador, so it matches equals but changes once the id is
		// generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
	// No unique or not-null rule is declared, so codigo may be null or repeated.
	@Column(name="codigo")
	@DinamycReportMethods(name = "Codigo")
	public Integer getCodigo() {
		return codigo;
	}
	
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	
}
