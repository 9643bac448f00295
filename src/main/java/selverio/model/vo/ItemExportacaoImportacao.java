/*
 * Stores one node of an export/import mapping as a Hibernate entity, with a description, the
 * source attribute, class and full path, and a target position given as either an XML tag or an
 * Excel column. Each node owns a list of child nodes of the same type and a list of WhereExpImp
 * conditions. Both lists are saved and deleted along with the node. The constructor fills
 * defaults, equality follows the generated id, and toString builds a short label from the
 * description and the target.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "item_exportacao_importacao")
@DinamycReportClass(name = "Item Exportacao Importacao dados")
public class ItemExportacaoImportacao  implements Serializable {
	
	/**
	 * Null until the entity is first saved, then filled from the GEN_item_exportacao_importacao
	 * sequence; equals and hashCode depend on it.
	 */
	private Long identificador;	
		
	private String descricao;
	private String atributo;	
	private String classe;		
	private String xmlTag;
	private Integer nrColunaExcel;
	private String fullPathAtributo;	
	private Short isEntity;
	private String letraColuna;	
	private Short tipoAcaoRegistro;	
	private Short limparCampo;
	
	/**
	 * Starts as an empty list so a new node can take children at once; each child row stores this
	 * node's id in id_item_exp_imp_child.
	 */
	private List<ItemExportacaoImportacao> itemExpImp = new ArrayList<ItemExportacaoImportacao>();
	
	/**
	 * Created empty in the constructor; each WhereExpImp row stores this node's id in
	 * id_item_exportacao_importacao.
	 */
	private List<WhereExpImp> whereExpImp;
	
	private Short travarNode;
	private Integer salto;	
	
	
	/**
	 * Gives a new node non-null values: action type 2, each Short flag 0, and salto and the Excel
	 * column 0. With the Excel column at 0, toString adds no Excel suffix until a column above 0
	 * is set.
	 */
	public ItemExportacaoImportacao(){
	
		this.tipoAcaoRegistro = 2;
		this.whereExpImp = new ArrayList<WhereExpImp>();
		this.travarNode = (short) 0;
		this.limparCampo = (short) 0;
		this.salto = 0;
		this.nrColunaExcel = 0;
		this.isEntity = (short) 0;
	}
	
	/**
	 * The mapping annotations sit on the getters, so Hibernate reads and writes every property
	 * through these getter and setter pairs, and any logic added to them also runs on load and
	 * save.
	 */
	@Id
	@Column(name = "ID_item_exportacao_importacao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_item_exportacao_importacao", name = "sequence")	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Children load eagerly with one extra select per parent, repeated down the tree, so loading a
	 * root pulls in its whole subtree. Cascade ALL saves and deletes children with the node, and
	 * DELETE_ORPHAN deletes the row of a child removed from the list Hibernate loaded.
	 */
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(fetch = FetchType.EAGER)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_item_exp_imp_child")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_EXPORTACAO_IMPORT_CHILD")
	public List<ItemExportacaoImportacao> getItemExpImp() {
		return itemExpImp;
	}
	public void setItemExpImp(List<ItemExportacaoImportacao> itemAssociacaoExpImp) {
		this.itemExpImp = itemAssociacaoExpImp;
	}
	
	@Column(name = "tipo_acao_registro")
	@DinamycReportMethods(name = "Tipo Acao Registro")
	public Short getTipoAcaoRegistro() {
		return tipoAcaoRegistro;
	}

	public void setTipoAcaoRegistro(Short tipoAcaoRegistro) {
		this.tipoAcaoRegistro = tipoAcaoRegistro;
	}

	@Column(name = "descricao", length = 1000)
	@DinamycReportMethods(name = "Descricao")	
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "atributo", length = 200)
	@DinamycReportMethods(name = "atributo")	
	public String getAtributo() {
		return atributo;
	}
	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}
	
	
	@Column(name = "classe", length = 1000)
	@DinamycReportMethods(name = "Entidade")	
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	
	@Column(name = "full_path_atributo", length = 5000)
	@DinamycReportMethods(name = "Caminho Atributo")	
	public String getFullPathAtributo() {
		return fullPathAtributo;
	}

	public void setFullPathAtributo(String fullPathAtributo) {
		this.fullPathAtributo = fullPathAtributo;
	}

	@Column(name = "is_entity")
	@DinamycReportMethods(name = "Entidade")	
	public Short getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(Short isEntity) {
		this.isEntity = isEntity;
	}
	
	/**
	 * Loaded eagerly by a separate select, like the children. Conditions are saved and deleted
	 * with the node, and a condition removed from the loaded list has its row deleted.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_item_exportacao_importacao")
	@Fetch(value = FetchMode.SELECT)	
	@DinamycReportMethods(name = "Condicoes de importacao Exportacao")
	@org.hibernate.annotations.ForeignKey(name = "FK_WHERE_EXP_IMP_IT_EXP_IMP")
	public List<WhereExpImp> getWhereExpImp() {
		return whereExpImp;
	}

	public void setWhereExpImp(List<WhereExpImp> whereExpImp) {
		this.whereExpImp = whereExpImp;
	}
	
	/**
	 * Two persisted items compare by id. If either id is null, an item is equal only to the
	 * same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemExportacaoImportacao))
			return false;
		ItemExportacaoImportacao castOther = (ItemExportacaoImportacao) other;
		
		
		if (castOther == null)
			return false;
		if(this.getIdentificador() != null && castOther.getIdentificador() != null){
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return this == castOther;
	}

	
	/**
	 * Uses only the id, so unsaved items all share one hash while equals tells them apart by
	 * instance. If an item is placed in a hash set before it gets an id, its hash changes once the
	 * id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Appends at most one target. A non-blank XML tag wins; otherwise the Excel letter is shown
	 * when the column number is above 0. Example: descricao "Nome", xmlTag "  ", nrColunaExcel 3,
	 * letraColuna "C" gives "Nome Excel: C".
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getDescricao());
		// Trimming makes a tag made only of spaces count as absent.
		if ( this.getXmlTag() != null && this.getXmlTag().trim().length() > 0 ){
			sb.append(" XML Tag: ");
			sb.append(this.getXmlTag());
		} else if(this.getNrColunaExcel() != null && this.getNrColunaExcel() > 0 ){
			sb.append(" Excel: ");
			sb.append(this.getLetraColuna());		
		}
		return sb.toString();
	}

	@Column(name = "xml_tag", length = 200)
	@DinamycReportMethods(name = "Tag XML")	
	public String getXmlTag() {
		return xmlTag;
	}

	public void setXmlTag(String xmlTag) {
		this.xmlTag = xmlTag;
	}

	@DinamycReportMethods(name = "Coluna Excel")	
	@Column(name = "nr_coluna_excel")
	public Integer getNrColunaExcel() {
		return nrColunaExcel;
	}

	public void setNrColunaExcel(Integer nrColunaExcel) {
		this.nrColunaExcel = nrColunaExcel;
	}

	@Column(name = "travar_node")
	@DinamycReportMethods(name = "Travar Nodo")	
	public Short getTravarNode() {
		return travarNode;
	}

	public void setTravarNode(Short travarNode) {
		this.travarNode = travarNode;
	}	


	@Column(name = "letra_coluna", length = 10)
	@DinamycReportMethods(name = "Letra Coluna")
	public String getLetraColuna() {
		return letraColuna;
	}

	public void setLetraColuna(String letraColuna) {
		this.letraColuna = letraColuna;
	}

	@Column(name = "limpar_campo")
	@DinamycReportMethods(name = "Limpar Campo")	
	public Short getLimparCampo() {
		return limparCampo;
	}

	public void setLimparCampo(Short limparCampo) {
		this.limparCampo = limparCampo;
	}

	@Column(name = "salto")
	@DinamycReportMethods(name = "Salto")
	public Integer getSalto() {
		return salto;
	}

	public void setSalto(Integer salto) {
		this.salto = salto;
	}	
	
	
	
	
}
