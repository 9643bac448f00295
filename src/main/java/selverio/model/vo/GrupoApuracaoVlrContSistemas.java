/*
 * Maps one billing-apportionment group to the grupo_apuracao_contato table: a period, due and
 * limit dates, text fields, two management account plans, a required collection portfolio, an
 * optional company, and the list of items it owns. The @Id sits on a getter, so Hibernate uses
 * property access and reads and writes every column through these getters and setters. The item
 * list is saved, updated and deleted together with the group. A version timestamp guards against
 * concurrent updates. Equality, hashing and the text form all follow the generated identifier.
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

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_apuracao_contato")
@QueryClassFinder(name = "Apuração Valores Contato Sistemas")
@DinamycReportClass(name = "Apuração Valores Contato Sistemas")
public class GrupoApuracaoVlrContSistemas implements Serializable {

	/**
	 * Stays null until the group is first persisted. equals, hashCode and toString all depend on
	 * it.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataLimite;
	private Date dataVencimento;
	/**
	 * Starts as an empty list so a new group can take items before it is saved. Hibernate swaps in
	 * its own tracked collection once the group is loaded or persisted.
	 */
	private List<ItemGrupoApuracaoVlrContSistemas> itemGrupoApuracaoVlrContSistemas = new ArrayList<ItemGrupoApuracaoVlrContSistemas>();
	private Timestamp dataAtualizacao;
	private String descricao;
	private String observacaoCliente;
	private PlanoContaGerencial planoContaGerReembolso;
	private PlanoContaGerencial planoContaGerPrestServ;
	private CarteiraCobranca carteiraCobranca;
	private Empresa empresa;

	@Id
	@Column(name = "id_grupo_apuracao_contato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_apuracao_contato")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Grupo Apuraçao Valores")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost when the
	 * row is saved and reloaded.
	 */
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * The items hold the foreign key through their grupoApuracaoVlrContSistemas property. Each
	 * item must point back at this group, or its link is not written. Eager loading with
	 * FetchMode.SELECT runs a second query for the items instead of a join. Items removed from the
	 * list are deleted as orphans.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "grupoApuracaoVlrContSistemas", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Apuração")
	public List<ItemGrupoApuracaoVlrContSistemas> getItemGrupoApuracaoVlrContSistemas() {
		return itemGrupoApuracaoVlrContSistemas;
	}

	/**
	 * On a loaded group, Hibernate tracks the list instance for orphan removal. Changing the
	 * contents of the list returned by the getter keeps that tracking; passing in a new list
	 * replaces the instance Hibernate watches.
	 */
	public void setItemGrupoApuracaoVlrContSistemas(List<ItemGrupoApuracaoVlrContSistemas> itemGrupoApuracaoVlrContSistemas) {
		this.itemGrupoApuracaoVlrContSistemas = itemGrupoApuracaoVlrContSistemas;
	}

	/**
	 * Hibernate sets this timestamp on each update and checks it in the update's WHERE clause.
	 * Saving a copy that holds an older value fails with an optimistic locking error instead of
	 * overwriting newer data.
	 */
	@javax.persistence.Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Gives the id as text, for example "42". An unsaved group falls back to Object's default
	 * form.
	 */
	public String toString() {
		return (getIdentificador() != null) ? getIdentificador().toString() : super.toString();
	}

	/**
	 * When both ids are set, only the ids are compared, so two loaded copies with id 5 are equal.
	 * If either id is null it falls back to reference identity, so an unsaved group equals only
	 * itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GrupoApuracaoVlrContSistemas))
			return false;
		if ((getIdentificador() != null) && (((GrupoApuracaoVlrContSistemas) other).getIdentificador() != null)) {
			GrupoApuracaoVlrContSistemas castOther = (GrupoApuracaoVlrContSistemas) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	public int hashCode() {
		// A null id hashes to the builder's fixed value, 629 (17 × 37). The hash changes once the
		// id is assigned, so put groups in hash-based sets or use them as map keys only after they
		// are saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "descricao", length = 120)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Separate join columns let the refund plan and the service plan point at different
	 * PlanoContaGerencial rows. There is no cascade, so the referenced plan must already be
	 * persisted.
	 */
	@ManyToOne()
	@JoinColumn(name = "id_pc_ger_reembolso")
	@DinamycReportMethods(name = "Plano Conta ger. reembolso")
	@ForeignKey(name = "FK_GRUPO_APURACAO_PC_GER_REEMBO")
	public PlanoContaGerencial getPlanoContaGerReembolso() {
		return planoContaGerReembolso;
	}

	public void setPlanoContaGerReembolso(PlanoContaGerencial planoContaGerReembolso) {
		this.planoContaGerReembolso = planoContaGerReembolso;
	}

	@ManyToOne()
	@JoinColumn(name = "id_pc_ger_prest_serv")
	@DinamycReportMethods(name = "Plano Conta ger. prest. servicos")
	@ForeignKey(name = "FK_GRUPO_APURACAO_PC_GER_PR_SER")
	public PlanoContaGerencial getPlanoContaGerPrestServ() {
		return planoContaGerPrestServ;
	}

	public void setPlanoContaGerPrestServ(PlanoContaGerencial planoContaGerPrestServ) {
		this.planoContaGerPrestServ = planoContaGerPrestServ;
	}

	/**
	 * Stored as a calendar day only.
	 */
	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_limite")
	@DinamycReportMethods(name = "Data Limite")
	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	/**
	 * The column allows up to 5000 characters.
	 */
	@Column(name = "observacao_cliente", length = 5000)
	@DinamycReportMethods(name = "Observacao Cliente")
	public String getObservacaoCliente() {
		return observacaoCliente;
	}

	public void setObservacaoCliente(String observacaoCliente) {
		this.observacaoCliente = observacaoCliente;
	}

	/**
	 * The join column is declared NOT NULL, so a group cannot be stored without a portfolio.
	 * Because the portfolio is lazy, reading its fields after the session has closed raises
	 * Hibernate's lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA", nullable = false)
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_GRUPO_APURACAO_CART_COBR")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	/**
	 * Unlike the portfolio, the company may be left null. It is also loaded lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_APUR_CONTATO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}
