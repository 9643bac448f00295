/*
 * Persists a named node in table nodo, carrying report and frame class strings, Short flags, an
 * ordering index and help topics. Subclasses are stored in their own tables, joined on the key.
 * Nodes form a tree through childrens, a self-referencing one-to-many whose join column ID_CHILD
 * lives in each child row and holds the parent's key; idChild reads that same column. The @Version
 * timestamp gives optimistic locking, and equality and hashing rest on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.tools.ContatoFormatUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "nodo")
@QueryClassFinder(name = "Recursos")
@DinamycReportClass(name = "Nodo")
public class Nodo implements Serializable {

	private Long identificador;
	private String descricao;
	private String singleReport;
	private String frameClass;
	private String listReport;
	/**
	 * The flags are Short values initialised to 0; the shown code tests only possuiFilhos, against
	 * 1, in toString.
	 */
	private Short principal = 0;
	private Short bloqueado = 0; 
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty, so a new node's collections are never null until a setter replaces
	 * them.
	 */
	private List<TopicoAjuda> topicoAjuda = new ArrayList<TopicoAjuda>();
	private Integer indice = 0;
	private Long idChild;
	private List childrens = new ArrayList();
	private Short possuiFilhos = 0;


	@Id
	@Column(name = "ID_nodo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder (field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Nodo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder (field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String recursos) {
		this.descricao = recursos;
	}

	@Column(name = "rel_individual", length = 300)
	@DinamycReportMethods(name = "Relatorio Individual")
	public String getSingleReport() {
		return singleReport;
	}

	public void setSingleReport(String relatorioIndividual) {
		this.singleReport = relatorioIndividual;
	}

	/**
	 * Transient, so this is not a mapped column; it is just another read of identificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Column(name = "frame_class", length = 300)
	@DinamycReportMethods(name = "Classe Frame")
	public String getFrameClass() {
		return frameClass;
	}

	public void setFrameClass(String classeFrame) {
		this.frameClass = classeFrame;
	}

	@Override
	public String toString() {
		// The null check comes first because comparing a null Short with 1 would unbox and throw
		// NullPointerException; nodes flagged 1 show only the description.
		if (possuiFilhos != null && possuiFilhos == 1)
			return this.getDescricao();
		// Otherwise, when there is an id, the id text goes through
		// ContatoFormatUtil.completaCaracteres with width 4, flag true and two spaces, followed by
		// '-' and the description; without an id, the description alone is returned, possibly
		// null.
		return (this.getIdentificador() != null) ? 
				(ContatoFormatUtil.completaCaracteres(this.getIdentificador().toString(), 4, true, "  ") 
						+ "-" + this.descricao) : 
							this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Nodo)) {
			return false;
		}
		Nodo castOther = (Nodo) other;
		if (castOther == null) {
			return false;
		}
		// When both ids are set, the nodes are equal exactly when the ids match; otherwise Object
		// identity applies, so unsaved nodes equal only themselves.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the id only, so all unsaved nodes share one value, and it changes when the id is
		// assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "list_report", length = 200)
	@DinamycReportMethods(name = "Relatorio Listagem")
	public String getListReport() {
		return listReport;
	}

	public void setListReport(String listReport) {
		this.listReport = listReport;
	}

	@DinamycReportMethods(name = "Principal")
	@Column(name = "PRINCIPAL" )
	public Short getPrincipal() {
		return principal;
	}

	public void setPrincipal(Short principal) {
		this.principal = principal;
	}

	@DinamycReportMethods(name = "Bloqueado")
	@Column(name = "BLOQUEADO" )
	public Short getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Short bloked) {
		this.bloqueado = bloked;
	}
	
	/**
	 * Hibernate sets this timestamp on insert, advances it on each update and checks it in the
	 * update's WHERE clause, so saving a stale copy fails with an optimistic-lock error.
	 */
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The TopicoAjuda side owns the foreign key through its nodo property, so a topic must point
	 * back to this node to be linked; with delete-orphan, a topic removed from the list is deleted
	 * on flush.
	 */
	@OneToMany(mappedBy = "nodo", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL ,CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Topico Ajuda")
	public List<TopicoAjuda> getTopicoAjuda() {
		return topicoAjuda;
	}

	public void setTopicoAjuda(List<TopicoAjuda> videoAula) {
		this.topicoAjuda = videoAula;
	}

	@DinamycReportMethods(name = "Indice")
	@Column(name = "INDICE" )
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	@DinamycReportMethods(name = "ID Child")
	@Column(name = "id_child", updatable = false)
	public Long getIdChild() {
		return idChild;
	}

	public void setIdChild(Long idChild) {
		this.idChild = idChild;
	}

	/**
	 * The list is raw, so targetEntity names the element type; each child row's ID_CHILD is set to
	 * this node's id, and children dropped from the list are deleted through the cascade.
	 */
	@OneToMany(targetEntity = Nodo.class, fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL ,CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_CHILD")
	@DinamycReportMethods (name = "Children")
	@ForeignKey (name="FK_NODO_CHILDE")
	public List getChildrens() {
		return childrens;
	}

	public void setChildrens(List childrens) {
		this.childrens = childrens;
	}

	@Column(name = "possui_filhos")
	@DinamycReportMethods(name = "Possui Filhos")
	public Short getPossuiFilhos() {
		return possuiFilhos;
	}

	public void setPossuiFilhos(Short possuiFilhos) {
		this.possuiFilhos = possuiFilhos;
	}

}
