/*
 * Maps one node of a tree stored in where_exp_imp. Each node names an attribute and its full path,
 * a class, operation and option codes, a fixed value, an order number and an Excel column number
 * and letter. Child nodes hang from the same table through id_where_node_father and load eagerly
 * with their parent, so reading one node pulls in its whole subtree. toString labels a node by its
 * opcao code, and identity follows the generated id when both sides have one.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="where_exp_imp")
@DinamycReportClass(name="Campos Condicao Importacao exportacao")
public class WhereExpImp implements Serializable{
	
	private Long identificador;

	private String descricao;
	
	private String atributo;
	
	private String fullPathAtributo;
	
	private String classe;
	
	private Short isEntity;
	
	private List<WhereExpImp> filhos = new ArrayList<WhereExpImp>();
	
	private Short operacao;
	
	/**
	 * 99 is the code toString treats as a node that shows its descricao; other codes produce a
	 * fixed label.
	 */
	private Short opcao = 99;
	
	private String valorFixo;
	
	private Integer nrColunaExcel;
	
	private Short nrOrdem;
	
	private Short limparCampo = 0;
	
	private String letraColunaExcel;

	/**
	 * Sets isEntity, operacao, nrColunaExcel and nrOrdem to 0 so these numeric columns start at 0
	 * rather than null; opcao and limparCampo get their defaults from the field initializers.
	 */
	public WhereExpImp() {
		super();
		this.isEntity = 0;
		this.operacao = ((short) 0);
		this.nrColunaExcel = 0;
		this.nrOrdem = 0;
	}

	
	@Id
	@Column(name = "ID_where_exp_imp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_where_exp_imp")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	@Column(name="descricao",length=1000)
    @DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
	
	@Column(name="atributo",length=500)
	@DinamycReportMethods(name="Atributo")
	public String getAtributo() {
		return atributo;
	}
	
	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}
	
	@Column(name="classe",length=500)
	@DinamycReportMethods(name="Classe")
	public String getClasse() {
		return classe;
	}
	
	public void setClasse(String classe) {
		this.classe = classe;
	}
	
	/**
	 * Worked cases: opcao 99 returns descricao, which may itself be null; opcao 1 returns
	 * "Disjuncao"; any other value, including 0, returns "Juncao"; a null opcao throws
	 * NullPointerException when the Short is unboxed for the comparison.
	 */
	@Override
	public String toString() {
		return getOpcao() == 99 ? descricao : getOpcao()== 1 ? "Disjuncao" : "Juncao" ;
	}
	
	
	/**
	 * When either node has no id yet, the result is same-instance identity, so two unsaved nodes
	 * with equal fields still differ; once both have ids, they compare by id alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WhereExpImp))
			return false;

		WhereExpImp aux = (WhereExpImp) obj;
		
		if (this.getIdentificador() == null || aux.getIdentificador() == null)
			return super.equals(obj);
		
		return new EqualsBuilder().append(this.getIdentificador(), aux.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the id, so every unsaved node gets the same hash, which stays consistent with
	 * equals because an unsaved node only equals itself.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	

	/**
	 * One-to-many keyed by id_where_node_father in this same table. EAGER makes loading recurse
	 * down the tree, ALL carries saves and deletes to every descendant, and DELETE_ORPHAN deletes
	 * a child row once it is removed from this list.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_where_node_father")
	@ForeignKey(name = "FK_WHERE_EXP_IMP_WH_N_FATHER")
	public List<WhereExpImp> getFilhos() {
		return filhos;
	}

	/**
	 * Because of orphan deletion, Hibernate can reject a flush if a loaded node's list is swapped
	 * for another list object, so edit the list in place.
	 */
	public void setFilhos(List<WhereExpImp> filhos) {
		this.filhos = filhos;
	}
	
	
	@Column(name="opcao")
	@DinamycReportMethods(name = "Opcao")
	public Short getOpcao() {
		return opcao;
	}

	public void setOpcao(Short opcao) {
		this.opcao = opcao;
	}
	
	
	@Column(name = "operacao")
	@DinamycReportMethods(name = "Operacao")
	public Short getOperacao() {
		return operacao;
	}

	public void setOperacao(Short operacao) {
		this.operacao = operacao;
	}
	
	@Column(name = "full_path_atributo", length=5000)
	@DinamycReportMethods(name = "Atributo")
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
	
	@Column(name = "nr_ordem")
	@DinamycReportMethods(name = "NR de Ordem")
	public Short getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(Short nrOrdem) {
		this.nrOrdem = nrOrdem;
	}
	
	@Column(name="valor_fixo")
	@DinamycReportMethods(name = "Valor Fixo")
	public String getValorFixo() {
		return valorFixo;
	}

	public void setValorFixo(String valorFixo) {
		this.valorFixo = valorFixo;
	}
	
	@Column(name = "nr_coluna_excel")
	@DinamycReportMethods(name = "Nr Coluna Excel")
	public Integer getNrColunaExcel() {
		return nrColunaExcel;
	}

	public void setNrColunaExcel(Integer nrColunaExcel) {
		this.nrColunaExcel = nrColunaExcel;
	}
	
	@Column(name = "letra_coluna_excel", length=10)
	@DinamycReportMethods(name = "Letra Coluna Excel")
	public String getLetraColunaExcel() {
		return letraColunaExcel;
	}

	public void setLetraColunaExcel(String letraColunaExcel) {
		this.letraColunaExcel = letraColunaExcel;
	}
	
	@Column(name = "limpar_campo")
	@DinamycReportMethods(name = "Limpar campo")
	public Short getLimparCampo() {
		return limparCampo;
	}

	public void setLimparCampo(Short limparCampo) {
		this.limparCampo = limparCampo;
	}
	
	

}
