/*
 * Maps an equipment delivery record to CONTROLE_ENTREGA_EQUIPAMENTO: the company, collaborator,
 * user, requisition, delivery date and the items delivered. The items own the link back through
 * their controleEntregaEquipamento property, and every operation cascades to them, so saving,
 * merging or deleting this record carries its item list along. Annotations on the getters give
 * property access, and a timestamp version column guards concurrent edits. Equality is by
 * identifier once one has been assigned.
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
@Table(name = "CONTROLE_ENTREGA_EQUIPAMENTO")
@QueryClassFinder(name = "Controle de entrega de produto")
@DinamycReportClass(name = "Controle de entrega de produto")
public class ControleEntregaEquipamento implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Colaborador colaborador;
	/**
	 * Starts empty so items can be added straight away; because this list is the inverse side,
	 * each added item must also point back to this record or its foreign key stays unset.
	 */
	private List<ItemControleEquipamento> itemControleEquipamentos = new ArrayList<ItemControleEquipamento>();
	private Date dataEntrega;
	private Usuario usuario;
	private Requisicao requisicao;

	/**
	 * The identifier comes from GEN_CONTR_ENTR_EQUIP on insert and stays null until then, which is
	 * what the equals fallback below checks.
	 */
	@Id
	@Column(name = "ID_CONTROLE_ENTREG_EQUIP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTR_ENTR_EQUIP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp as the version on each update and rejects an update whose
	 * version no longer matches the stored row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_ent_equip_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador") })
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_controle_ent_equip_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * mappedBy leaves the foreign key to ItemControleEquipamento. With ALL plus DELETE_ORPHAN,
	 * removing an item from this list deletes its row on flush, and deleting this record deletes
	 * every item. Hibernate can reject a delete-orphan collection being swapped out on a managed
	 * instance, so clearing and refilling the existing list keeps the tracked collection in place.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "controleEntregaEquipamento")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Item controle equipamento")
	public List<ItemControleEquipamento> getItemControleEquipamentos() {
		return itemControleEquipamentos;
	}

	public void setItemControleEquipamentos(List<ItemControleEquipamento> itemControleEquipamentos) {
		this.itemControleEquipamentos = itemControleEquipamentos;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ENTREGA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntrega", name = "Data de entrega") })
	@DinamycReportMethods(name = "Data de entrega")
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}
	
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuáio")
	@ForeignKey(name = "FK_controle_ent_equip_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Override
	public boolean equals(Object other) {

		// A null argument fails the instanceof test and yields false.
		if (!(other instanceof ControleEntregaEquipamento))
			return Boolean.FALSE;
		ControleEntregaEquipamento cast = (ControleEntregaEquipamento) other;
		// An unsaved instance has no identifier yet, so it falls back to identity.
		if (this.getIdentificador() == null)
			return this == cast;
		// Reached only when this instance has an identifier; if the other has none, EqualsBuilder
		// compares a value against null and returns false.
		return new EqualsBuilder().append(this.getIdentificador(), cast.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the identifier, so it shifts when the identifier is assigned on persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Walks colaborador and its pessoa, printing null when either is unset. On a detached
		// instance the lazy associations can fail to load.
		String nome = this.getColaborador() != null && this.getColaborador().getPessoa() != null
				? this.getColaborador().getPessoa().getNome() : null;
		// String concatenation turns a null name or company into the text null, giving for example
		// null - null on a fresh instance; the company part uses Empresa's own toString.
		return nome + " - " + this.getEmpresa();
	}

	/**
	 * Lazy link to a requisition; the join column is nullable by default, so a delivery can be
	 * stored without one.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Requisicao.class)
	@JoinColumn(name = "ID_REQUISICAO")
	@ForeignKey(name = "FK_CONTROLE_ENTREGA_EQUIPAMENTO")
	@DinamycReportMethods(name = "Requisicao")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

}
