/*
 * Persists one node of a tree of condition nodes in table where_node_bi, using property access
 * because the mapping annotations sit on the getters. Children hang off a node through the filhos
 * list, stored as a parent column on the child rows. Each node may point to a ClasseModeloBI and
 * to one WhereNodeBIExp, and the expression side owns that link. Two nodes are compared by
 * identificador once both have one.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "where_node_bi")
@DinamycReportClass(name="Campos Condicao BI")
public class WhereNodeBI implements Serializable {

	private Long identificador;
	private String descricao;
	private String chave;
	private String atributo;
	private String fullPathAtributo;
	private String classe;
	private ClasseModeloBI classeModelo;
	private Short isEntity;
	/**
	 * Starts empty rather than null, so a new node can take children through getFilhos right away.
	 */
	private List<WhereNodeBI> filhos = new ArrayList<WhereNodeBI>();
	private Short operacao;
	/**
	 * Defaults to 99, which toString renders as the node's descricao.
	 */
	private Short opcao = 99;
	private String parametro1;
	private String parametro2;
	private Short travarFiltro;
	private WhereNodeBIExp expressao;
	private Short usarExpressao = 0;
	private String observacao;
	private String valorInfReflection;
	

	/**
	 * Zeroes isEntity, operacao and travarFiltro, so a new node carries no null in these Short
	 * flags. opcao and usarExpressao get their defaults (99 and 0) from their field initializers.
	 */
	public WhereNodeBI() {
		super();
		this.isEntity = 0;
		this.operacao = 0;
		this.travarFiltro = 0;
	}

	@Id
	@Column(name = "ID_where_node_bi")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_where_node_bi")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ATRIBUTO", length = 200)
	public String getAtributo() {
		return atributo;
	}

	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}

	@Column(name = "CLASSE", length = 1500)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	@Column(name = "OPCAO")
	public String toString() {
		// Picks the label from opcao: 99 gives descricao, which may be null, 1 gives Disjuncao,
		// and any other value, such as 0 or 2, gives Juncao. A null opcao makes shortValue throw
		// NullPointerException.
		return (this.getOpcao().shortValue()) == 99 ? descricao : (this.getOpcao().shortValue()) == 1 ? "Disjuncao" : "Juncao";
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof WhereNodeBI))
			return false;

		WhereNodeBI aux = (WhereNodeBI) obj;

		// Value comparison is used only when both ids are set. If either id is null it falls back
		// to Object identity, so two unsaved nodes with equal fields are unequal.
		if (this.getIdentificador() != null && aux.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), aux.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}

	/**
	 * Hashes the id alone with HashCodeBuilder's 17 and 37. A null id gives 17*37 = 629 for every
	 * unsaved node, and id 5 gives 629 + 5 = 634, so the hash changes when the node first gets its
	 * id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Each child row holds this node's id in id_where_node_father. ALL plus DELETE_ORPHAN saves
	 * and deletes children with the parent, and it removes a child's row once the child is taken
	 * out of this list.
	 */
	@OneToMany
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_where_node_father")
	@ForeignKey(name = "FK_WHERE_NODE_BI_FATHER")
	public List<WhereNodeBI> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<WhereNodeBI> filhos) {
		this.filhos = filhos;
	}

	@ManyToOne
	@JoinColumn(name = "id_classe_modelo")
	@ForeignKey(name = "FK_ID_WHERE_NODE_BI_CLAS_MOD")
	public ClasseModeloBI getClasseModelo() {
		return classeModelo;
	}

	public void setClasseModelo(ClasseModeloBI classeModelo) {
		this.classeModelo = classeModelo;
	}

	public Short getOpcao() {
		return opcao;
	}

	public void setOpcao(Short opcao) {
		this.opcao = opcao;
	}

	@Column(name = "OPERACAO")
	public Short getOperacao() {
		return operacao;
	}

	public void setOperacao(Short operacao) {
		this.operacao = operacao;
	}

	@Column(name = "PARAMETRO1", length = 300)
	public String getParametro1() {
		return parametro1;
	}

	public void setParametro1(String parametro1) {
		this.parametro1 = parametro1;
	}

	@Column(name = "PARAMETRO2", length = 300)
	public String getParametro2() {
		return parametro2;
	}

	public void setParametro2(String parametro2) {
		this.parametro2 = parametro2;
	}

	@Column(name="full_path_atributo", length=10000)
	public String getFullPathAtributo() {
		return fullPathAtributo;
	}

	public void setFullPathAtributo(String fullPathAtributo) {
		this.fullPathAtributo = fullPathAtributo;
	}

	@Column(name="is_entity")
	public Short getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(Short isEntity) {
		this.isEntity = isEntity;
	}

	@Column(name="travar_filtro")
	@DinamycReportMethods(name="Travar Filtro")
	public Short getTravarFiltro() {
		return travarFiltro;
	}

	public void setTravarFiltro(Short travarFiltro) {
		this.travarFiltro = travarFiltro;
	}

	/**
	 * Inverse side of the one-to-one, because the id_where_node_bi column belongs to
	 * WhereNodeBIExp. The link is written only when the expression's whereNodeBI is set. Cascade
	 * ALL saves and deletes the expression along with this node.
	 */
	@OneToOne(mappedBy="whereNodeBI")
	@Cascade(value={CascadeType.ALL})
	@DinamycReportMethods(name="Expressao")
	public WhereNodeBIExp getExpressao() {
		return expressao;
	}

	public void setExpressao(WhereNodeBIExp expressao) {
		this.expressao = expressao;
	}

	@Column(name="usar_expressao")
	@DinamycReportMethods(name="Usar expressao")
	public Short getUsarExpressao() {
		return usarExpressao;
	}

	public void setUsarExpressao(Short usarExpressao) {
		this.usarExpressao = usarExpressao;
	}

	@Column(name="observacao", length=800)
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name="chave", length=200)
	@DinamycReportMethods(name="Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
	
	@Column(name="valor_inf_reflection", length=500)
	@DinamycReportMethods(name="Valor Inf Reflection")
	public String getValorInfReflection() {
		return valorInfReflection;
	}

	public void setValorInfReflection(String valorInfReflection) {
		this.valorInfReflection = valorInfReflection;
	}
}
