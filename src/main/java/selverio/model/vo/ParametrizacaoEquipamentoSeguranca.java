/*
 * Maps a security-equipment parametrization record of table PARAM_EQUIP_SEG as a JPA entity. The
 * mapping annotations sit on the getters, so the provider reads and writes state through these
 * accessors. A record points to one company and one stock centre, lists linked Funcao rows through
 * the join table PARAM_EQUIP_FUNCAO, and owns ItemEquipamento children that are saved and deleted
 * with it. The getter annotations also expose the query finder and dynamic report frameworks'
 * labels. Equality and hashing use only the generated identifier.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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

@Entity
@Table(name = "PARAM_EQUIP_SEG")
@QueryClassFinder(name = "Parametro Equipamento de Segurança")
@DinamycReportClass(name = "Parametrizacao Equipamento Seguranca")
public class ParametrizacaoEquipamentoSeguranca implements Serializable{
	
	private Long identificador;
	
	private Date dataCadastro;	
	
	private String descricao;
	
	private Timestamp dataAtualizacao;

	private Empresa empresa;
	
	private List<Funcao> funcao;
	
	private List<ItemEquipamento> itemEquipamento;
	
	private CentroEstoque centroEstoque;
	
	/**
	 * Starts both lists empty so callers can add to them on a new instance without a null check.
	 */
	public ParametrizacaoEquipamentoSeguranca() {
		funcao = new ArrayList<Funcao>();
		this.itemEquipamento = new ArrayList<ItemEquipamento>();
	}
	
	/**
	 * Taken from the GEN_PARAMETRIZACAO_EQUIPAMENTO sequence when the record is persisted, so it
	 * is null on a new instance until then.
	 */
	@Id
	@Column(name="ID_PARAM_EQUIP_SEG", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_EQUIPAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="DESCRICAO", nullable=false, length=200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name="DATA_CADASTR0")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de cadastro")})
	@DinamycReportMethods(name = "Data de cadastro")	
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The provider uses this timestamp as an optimistic-lock version. It writes a new value on
	 * each update and compares it on flush, so saving a stale copy fails instead of overwriting a
	 * newer change.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily, so the company is a proxy until first access, and that access needs an open
	 * session.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PARAM_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * This side owns the PARAM_EQUIP_FUNCAO link rows, so adding or removing a Funcao here adds or
	 * removes a row on flush. No cascade is declared, so each Funcao must already be persistent.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	@JoinTable(name = "PARAM_EQUIP_FUNCAO",
			inverseJoinColumns = @JoinColumn(name = "ID_FUNCAO"),
			joinColumns = @JoinColumn(name = "ID_PARAM_EQUIP_SEG"))
	@DinamycReportMethods(name = "Equipamento segurança")
	@ForeignKey(name = "FK_PARAM_EQUIP_FUNCAO_PARA", inverseName = "FK_PARAM_EQUIP_FUNCAO_FUN")
	public List<Funcao> getFuncao() {
		return funcao;
	}

	public void setFuncao(List<Funcao> funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * Each item holds the foreign key through its parametrizacaoEquipamentoSeguranca property, so
	 * an added item must point back to this record or the link is not stored. Saving or deleting
	 * this record does the same to its items, and an item removed from the list is deleted.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "parametrizacaoEquipamentoSeguranca")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Item Equipamento")
	public List<ItemEquipamento> getItemEquipamento() {
		return itemEquipamento;
	}

	public void setItemEquipamento(List<ItemEquipamento> itemEquipamento) {
		this.itemEquipamento = itemEquipamento;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = " Centro de Estoque ")
	@ForeignKey(name = "FK_PARAM_EQUIP_SEG_CENTRO_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * Compares only identifiers. Two unsaved instances with null identifiers are equal, while a
	 * saved copy and an unsaved one are not.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ParametrizacaoEquipamentoSeguranca)) {
			return false;
		}
		ParametrizacaoEquipamentoSeguranca cast = (ParametrizacaoEquipamentoSeguranca)obj;
		return new EqualsBuilder().append(this.getIdentificador(), cast.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier to match equals, so the hash changes when the identifier is
	 * assigned on save.
	 */
	@Override
	public int hashCode() {				
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Needs an assigned identifier; on an unsaved instance the call on the null identifier throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return this.getIdentificador().toString();
	}

	
	
	
}
