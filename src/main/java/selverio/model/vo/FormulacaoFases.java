/*
 * Maps a phase formulation to FORMULACAO_FASES: a description, the owning company, a production
 * route, a registration date and a free-formulation flag, and it owns its list of items.
 * DATA_ATUALIZACAO is the JPA version column, so the provider uses it for optimistic locking on
 * every update. The QueryFieldsFinder entries name property paths with labels, including paths
 * through the production route. Equality is by generated identifier when both sides have one, and
 * by reference otherwise.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORMULACAO_FASES")
@DinamycReportClass(name = "Formulação Fases")
public class FormulacaoFases implements Serializable {

	private Long identificador;

	private String descricao;

	private Empresa empresa;

	private Timestamp dataAtualizacao;

	private Date dataCadastro;

	private RoteiroProducao roteiroProducao;

	/**
	 * Owned items. Each item must point back to this formulation, because the item side holds the
	 * foreign key.
	 */
	private List<ItemFormulacaoFases> itemFormulacaoFases;
	
	/**
	 * Kept as a Short rather than a boolean; the constructor defaults it to 0, and the column
	 * itself allows null.
	 */
	private Short formulacaoLivre;

	public FormulacaoFases() {
		// An empty list lets callers add items to a new formulation before saving it.
		this.itemFormulacaoFases = new ArrayList<ItemFormulacaoFases>();
		this.formulacaoLivre = 0;
	}

	@Id
	@Column(name = "ID_FORMULACAO_FASES", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORMULACAO_FASES")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 80)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FORMULACAO_FASES_1")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The provider sets this timestamp on each update and checks it in the update's WHERE clause.
	 * Saving a copy loaded before someone else's update therefore fails instead of overwriting
	 * their change, and callers should not set it by hand.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The column is NOT NULL, so a date must be set before the first save; only the date part is
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RoteiroProducao.class)
	@JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "roteiroProducao.identificador", name = "ID. roteiro", size = 15),
			@QueryFieldFinder(field = "roteiroProducao.descricao", name = "Descrição Roteiro Produção", size = 30) })
	@DinamycReportMethods(name = "Roteiro Produção")
	@ForeignKey(name = "FK_FORMULACAO_FASES_2")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}

	/**
	 * Cascading is declared both through JPA ALL and through Hibernate DELETE, DELETE_ORPHAN and
	 * ALL. Saving or deleting the formulation carries over to its items, and an item removed from
	 * this list is deleted on flush. FetchMode.SELECT loads the items with a separate query the
	 * first time the list is read.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = {
			javax.persistence.CascadeType.ALL }, mappedBy = "formulacaoFases")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Formulação Fases")
	public List<ItemFormulacaoFases> getItemFormulacaoFases() {
		return itemFormulacaoFases;
	}

	/**
	 * Because of DELETE_ORPHAN, a loaded formulation should keep its collection instance: modify
	 * the list from the getter instead of replacing it.
	 */
	public void setItemFormulacaoFases(
			List<ItemFormulacaoFases> itemFormulacaoFases) {
		this.itemFormulacaoFases = itemFormulacaoFases;
	}

	public String toString() {
		// Strings are concatenated, so an unsaved formulation prints as "null - " followed by its
		// description.
		return this.getIdentificador() + " - " + this.getDescricao();
	}

	public boolean equals(Object other) {
		if (!(other instanceof FormulacaoFases))
			return false;
		// If either side is unsaved, reference equality decides, so a new instance equals only
		// itself.
		if (this.getIdentificador() == null
				|| ((FormulacaoFases) other).getIdentificador() == null)
			return super.equals(other);
		FormulacaoFases castOther = (FormulacaoFases) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// All unsaved instances share one hash value, and the hash changes after the identifier is
		// generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "formulacao_livre")
	@DinamycReportMethods(name = "Formulacao livre")
	public Short getFormulacaoLivre() {
		return formulacaoLivre;
	}

	public void setFormulacaoLivre(Short formulacaoLivre) {
		this.formulacaoLivre = formulacaoLivre;
	}

}
