/*
 * Maps a BI repository entry to table repositorio_bi, recording its name, description, change
 * notes, type code, inactive flag, responsible person, source import, linked nodes and version
 * history. The annotations on the getters drive persistence, the query finder (only the identifier
 * is exposed there) and dynamic report labels. Equality and hashing always go through the
 * identifier, including while it is still null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "repositorio_bi")
@QueryClassFinder(name = "Repositorio BI")
@DinamycReportClass(name = "Repositorio BI")
public class RepositorioBi implements Serializable {

	private Long identificador;
	private Pessoa pessoaResponsavel;
	private List<Nodo> nodos;
	private Date dataUltimaModificacao;	
	private Short tipoBi;
	private String descricao;
	private String nomeBi;
	private String alteracao;
	private ImportacaoBi importacaoBi;
	private List<VersaoRepositorioBI> versaosRepositorioBI;
	private Integer numeroVersao;
	private Short inativo;
	
	/**
	 * Starts with empty lists so nodes and versions can be added before the first save, and with
	 * type, version number and inactive flag at 0.
	 */
	public RepositorioBi() {
		nodos = new ArrayList<Nodo>();
		versaosRepositorioBI = new ArrayList<VersaoRepositorioBI>();
		tipoBi = 0;	
		numeroVersao = 0;
		inativo = 0;
	}

	@Id
	@Column(name = "ID_REPOSITORIO_BI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REPOSITORIO_BI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascades save, merge and refresh to the responsible person but not delete, so removing a
	 * repository leaves the person row in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa_responsavel")
	@DinamycReportMethods(name = "Pessoa Responsavel")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_REPOSITORIO_BI_PESSOA")
	public Pessoa getPessoaResponsavel() {
		return pessoaResponsavel;
	}

	public void setPessoaResponsavel(Pessoa pessoaResponsavel) {
		this.pessoaResponsavel = pessoaResponsavel;
	}

	/**
	 * Unidirectional link kept in join table repositorio_bi_nodos. With no cascade, each Nodo must
	 * already be persisted, and editing this list only inserts or deletes join rows.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "repositorio_bi_nodos", joinColumns = @JoinColumn(name = "ID_REPOSITORIO_BI", nullable = true), inverseJoinColumns = @JoinColumn(name = "ID_NODO", nullable = true))
	@DinamycReportMethods(name = "Recursos vinculados")
	@ForeignKey(name = "FK_REPOSITORIO_BI_NODOS_REP", inverseName = "FK_REPOSITORIO_BI_NODOS_NODO")
	public List<Nodo> getNodos() {
		return nodos;
	}

	public void setNodos(List<Nodo> nodos) {
		this.nodos = nodos;
	}

	/**
	 * DATE keeps only the day of the last change, not its time.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_ultima_modificacao")
	@DinamycReportMethods(name = "Data Ultima Modificação")	
	public Date getDataUltimaModificacao() {
		return dataUltimaModificacao;
	}

	public void setDataUltimaModificacao(Date dataUltimaModificacao) {
		this.dataUltimaModificacao = dataUltimaModificacao;
	}

	@Column(name = "tipo_bi")
	@DinamycReportMethods(name="Tipo de BI")	
	public Short getTipoBi() {
		return tipoBi;
	}

	
	public void setTipoBi(Short tipoBi) {
		this.tipoBi = tipoBi;
	}
	
	@Column(name = "descricao", length = 5000)
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "nome_bi", length = 1000)
	@DinamycReportMethods(name = "Nome do BI")
	public String getNomeBi() {
		return nomeBi;
	}

	public void setNomeBi(String nomeBi) {
		this.nomeBi = nomeBi;		
	}

	@Column(name = "alteracao", length = 5000)
	@DinamycReportMethods(name = "Alteracao BI")
	public String getAlteracao() {
		return alteracao;
	}

	public void setAlteracao(String alteracao) {
		this.alteracao = alteracao;
	}
	
	@Override
	public String toString() {		
		return descricao;
	}
	
	/**
	 * Always compares identifiers through EqualsBuilder, where null equals null, so any two
	 * unsaved instances count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RepositorioBi)){
			return false;
		}	
		RepositorioBi castOther = (RepositorioBi) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}
	
	/**
	 * Consistent with equals: every unsaved instance gets the same hash, and the value changes
	 * once the identifier is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * No cascade: the import must be saved on its own before this entity refers to it.
	 */
	@JoinColumn(name = "id_importacao_bi")
	@DinamycReportMethods(name = "Importacao Bi")
	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name="FK_REPOSITORIO_BI_2")
	public ImportacaoBi getImportacaoBi() {
		return importacaoBi;
	}

	public void setImportacaoBi(ImportacaoBi importacaoBi) {
		this.importacaoBi = importacaoBi;
	}

	/**
	 * Versions own the link through their repositorioBI property. They are saved and deleted with
	 * this entity, deleted when removed from the list, and loaded sorted by numeroVersao in
	 * ascending order.
	 */
	@OneToMany(mappedBy="repositorioBI")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Versao Repositorio BI")
	@OrderBy("numeroVersao")
	public List<VersaoRepositorioBI> getVersaosRepositorioBI() {
		return versaosRepositorioBI;
	}

	public void setVersaosRepositorioBI(List<VersaoRepositorioBI> versaosRepositorioBI) {
		this.versaosRepositorioBI = versaosRepositorioBI;
	} 
	
	@Column(name="numero_versao")
	@DinamycReportMethods(name="Versao repositorio")
	public Integer getNumeroVersao() {
		return numeroVersao;
	}

	public void setNumeroVersao(Integer numeroVersao) {
		this.numeroVersao = numeroVersao;
	}
	
	/**
	 * Kept as a Short code defaulting to 0 rather than a boolean column.
	 */
	@Column(name="inativo")
	@DinamycReportMethods(name="Inativo")
	public Short getInativo() {
		return inativo;
	}

	public void setInativo(Short inativo) {
		this.inativo = inativo;
	}	
}
