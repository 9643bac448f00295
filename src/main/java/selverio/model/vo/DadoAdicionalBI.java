/*
 * Maps one row of dado_adicional_bi through its getters: the @Id sits on a getter, so each
 * annotated getter defines a persistent property. Each row belongs to a BusinessIntelligence. It
 * can own an expression row in DadoAdicionalBIExp, a list of ValorFixoDadoAdicional rows, one
 * chosen ValorFixoDadoAdicional, a DadoAdicionalConstBI reference and child rows of this same
 * table linked by id_dado_adicional_pai. Saving or deleting a row cascades to its expression, its
 * fixed values and its children, so one save stores a whole tree. Equality and hashing rest on the
 * generated id once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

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
@Table(name = "dado_adicional_bi")
@DinamycReportClass(name = "Dado adicional Business Inteligence")
public class DadoAdicionalBI implements Serializable {

	/**
	 * Null until the sequence GEN_dado_adicional_bi assigns it on the first save; equals and
	 * hashCode read it through the getter.
	 */
	private Long identificador;
	private String descricaoParametro;
	private String chaveParametro;
	private String valorParametro;
	/**
	 * Defaults for a new row are 0 here and 1 for permitirAlterarValor and tipoInfValor. Rows
	 * loaded from the database replace them with the stored column values, which may be null.
	 */
	private Short valorObrigatorio = (short)0;
	private Short permitirAlterarValor = (short)1;
	private BusinessIntelligence businessInteligence;
	private DadoAdicionalBIExp dadoAdicionalBIExp;
	private String classePesquisa;
	private String classePesquisaDescricao;
	private String metodoPesquisa;
	private String campoPesquisaDescricao;
	private String observacao;
	/**
	 * Starts empty rather than null so callers can add to it on a new instance; for loaded rows
	 * Hibernate hands its own lazy list to the setter.
	 */
	private List<ValorFixoDadoAdicional> valorFixo = new ArrayList<ValorFixoDadoAdicional>();
	private ValorFixoDadoAdicional valorSetado;
	private Short tipoInfValor = (short)1;
	/**
	 * Child rows of this same table; the link lives in their id_dado_adicional_pai column and is
	 * written from this side.
	 */
	private List<DadoAdicionalBI> dadoAdicionalBIFilhos = new ArrayList<DadoAdicionalBI>();
	private DadoAdicionalConstBI constanteDadoAd;
	private String valorInfReflection;
	private String classeParametro;
	private Short tipoParametro = (short)0;
	private Short utilizarTextoFormatado = (short)0;
	
	@Id
	@Column(name = "id_dado_adicional_bi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_dado_adicional_bi",name="sequence")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador",name="Identificador")
		})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "descricao_parametro" ,length=200)
	@DinamycReportMethods(name = "Descricao parametro")
	public String getDescricaoParametro() {
		return descricaoParametro;
	}
	public void setDescricaoParametro(String descricaoParametro) {
		this.descricaoParametro = descricaoParametro;
	}
	@Column(name = "valor_parametro" ,length=5000)
	@DinamycReportMethods(name = "Valor parametro")
	public String getValorParametro() {
		return valorParametro;
	}
	public void setValorParametro(String valorParametro) {
		this.valorParametro = valorParametro;
	}
	
	@Column(name = "valor_obrigatorio")
	@DinamycReportMethods(name = "Valor Obrigatorio")
	public Short getValorObrigatorio() {
		return valorObrigatorio;
	}
	public void setValorObrigatorio(Short valorObrigatorio) {
		this.valorObrigatorio = valorObrigatorio;
	}
	
	@Column(name = "permitir_alterar_valor")
	@DinamycReportMethods(name = "Permitir Alterar valor")
	public Short getPermitirAlterarValor() {
		return permitirAlterarValor;
	}
	public void setPermitirAlterarValor(Short permitirAlterarValor) {
		this.permitirAlterarValor = permitirAlterarValor;
	}
	
	/**
	 * No cascade is declared here, so the BusinessIntelligence must already be persistent when
	 * this row is flushed.
	 */
	@ManyToOne()
	@JoinColumn(name = "id_business_inteligence")
	@DinamycReportMethods(name = "Business Inteligence")
	@ForeignKey(name = "FK_dado_ad_bi_bi")
	public BusinessIntelligence getBusinessInteligence() {
		return businessInteligence;
	}
	public void setBusinessInteligence(BusinessIntelligence businessInteligence) {
		this.businessInteligence = businessInteligence;
	}
	
	/**
	 * Inverse side: the join column id_dado_adicional_bi belongs to DadoAdicionalBIExp, so the
	 * link is stored only when the expression's setDadoAdicionalBI points back here. Cascade ALL
	 * saves, updates and deletes the expression together with this row.
	 */
	@OneToOne(mappedBy = "dadoAdicionalBI")
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Expressao dado adicional BI")
	public DadoAdicionalBIExp getDadoAdicionalBIExp() {
		return dadoAdicionalBIExp;
	}
	public void setDadoAdicionalBIExp(DadoAdicionalBIExp dadoAdicionalBIExp) {
		this.dadoAdicionalBIExp = dadoAdicionalBIExp;
	}
	@Column(name = "classe_pesquisa" ,length=1000)
	@DinamycReportMethods(name = "Classe Pesquisa")
	public String getClassePesquisa() {
		return classePesquisa;
	}
	public void setClassePesquisa(String classePesquisa) {
		this.classePesquisa = classePesquisa;
	}
	
	
	/**
	 * Persisted as property metodoPesquisa in column campo_pesquisa, because property access takes
	 * the name from the getter; HQL must use metodoPesquisa.
	 */
	@Column(name = "campo_pesquisa" ,length=800)
	@DinamycReportMethods(name = "Campo Pesquisa")
	public String getMetodoPesquisa() {
		return metodoPesquisa;
	}
	public void setMetodoPesquisa(String metodoPesquisa) {
		this.metodoPesquisa = metodoPesquisa;
	}
	
	
	@Column(name = "classe_pesquisa_descricao" ,length=300)
	@DinamycReportMethods(name = "Campo Pesquisa Descricao")
	public String getClassePesquisaDescricao() {
		return classePesquisaDescricao;
	}
	public void setClassePesquisaDescricao(String classePesquisaDescricao) {
		this.classePesquisaDescricao = classePesquisaDescricao;
	}
	
	
	/**
	 * The backing field is campoPesquisaDescricao, but with property access the persistent
	 * property is metodoPesquisaDescricao, stored in column metodo_pesquisa_descricao; queries
	 * must use the getter-derived name.
	 */
	@Column(name = "metodo_pesquisa_descricao" ,length=300)
	@DinamycReportMethods(name = "Campo Pesquisa Descricao")
	public String getMetodoPesquisaDescricao() {
		return campoPesquisaDescricao;
	}
	public void setMetodoPesquisaDescricao(String campoPesquisaDescricao) {
		this.campoPesquisaDescricao = campoPesquisaDescricao;
	}
	
	
	@Column(name = "observacao" ,length=800)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
		
	/**
	 * Also an inverse side, owned by the dadoAdicional property of ValorFixoDadoAdicional, so each
	 * element must reference this row for the link to be stored. With delete-orphan, removing an
	 * element from the list deletes its row on flush. For a managed instance, change this list in
	 * place instead of handing a new one to the setter, since Hibernate tracks the original
	 * collection.
	 */
	@OneToMany(mappedBy="dadoAdicional", fetch = FetchType.LAZY, cascade=javax.persistence.CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
    public List<ValorFixoDadoAdicional> getValorFixo() {
		return valorFixo;
	}
	public void setValorFixo(List<ValorFixoDadoAdicional> valorFixo) {
		this.valorFixo = valorFixo;
	}
	@Override
	public String toString() {
		// May return null, as descricaoParametro has no default.
		return this.descricaoParametro;
	}
	
	/**
	 * A single chosen ValorFixoDadoAdicional, loaded lazily and kept in its own column
	 * id_valor_fixo_setado; nothing in this class ties it to the valorFixo list.
	 */
	@JoinColumn(name = "id_valor_fixo_setado")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ValorFixoDadoAdicional.class)
	@DinamycReportMethods(name = "Valor Fixo Setado")
	@ForeignKey(name = "FK_dado_ad_bi_valor_fix_set")
	public ValorFixoDadoAdicional getValorSetado() {
		return valorSetado;
	}
	public void setValorSetado(ValorFixoDadoAdicional valorSetado) {
		this.valorSetado = valorSetado;
	}
	
	
	@Column(name = "chave_parametro" ,length=200)
	@DinamycReportMethods(name = "Chave Parametro")
	public String getChaveParametro() {
		return chaveParametro;
	}
	public void setChaveParametro(String chaveParametro) {
		this.chaveParametro = chaveParametro;
	}
	
	
	@Column(name = "tipo_inf_valor")
	@DinamycReportMethods(name = "Tipo Valor informado")
	public Short getTipoInfValor() {
		return tipoInfValor;
	}
	public void setTipoInfValor(Short tipoInfValor) {
		this.tipoInfValor = tipoInfValor;
	}
	
	/**
	 * Unidirectional and owned here, so adding a child to the list and saving writes this row's id
	 * into the child's id_dado_adicional_pai. Cascade ALL with delete-orphan repeats at each
	 * level: deleting a row deletes its whole subtree, and removing a child from the list deletes
	 * that child.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Dados Adicionais Filhos")
	@JoinColumn(name = "id_dado_adicional_pai")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@ForeignKey(name = "FK_dado_ad_bi_dado_ad_filho")
	public List<DadoAdicionalBI> getDadoAdicionalBIFilhos() {
		return dadoAdicionalBIFilhos;
	}
	public void setDadoAdicionalBIFilhos(List<DadoAdicionalBI> dadoAdicionalBIFilhos) {
		this.dadoAdicionalBIFilhos = dadoAdicionalBIFilhos;
	}
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without reading any id.
		if(!(obj instanceof DadoAdicionalBI))
			return false;
		DadoAdicionalBI vo = (DadoAdicionalBI) obj;
		// Ids decide only when both sides have one: two objects both holding id 7 are equal.
		// Otherwise Object.equals applies and only the same reference is equal, so a saved
		// instance and a different unsaved one never match.
		if(this.getIdentificador()!=null && vo.getIdentificador()!=null)
			return new EqualsBuilder().append(this.getIdentificador(),vo.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		 // Built from the id alone, so it changes when the id is first assigned. Before that,
		 // every instance hashes to 629, which is HashCodeBuilder's initial 17 times its
		 // multiplier 37 for a null value.
		 HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this.getIdentificador());
	    return hashCodeBuilder.toHashCode();
	}
	
	/**
	 * Lazy reference stored in id_constante_dado_ad; with no cascade declared, the
	 * DadoAdicionalConstBI row must already be saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_constante_dado_ad")
	@DinamycReportMethods(name = "Constantes Dados Adicionais")
	@ForeignKey(name = "FK_dado_ad_bi_const_dado_ad")
	public DadoAdicionalConstBI getConstanteDadoAd() {
		return constanteDadoAd;
	}
	public void setConstanteDadoAd(DadoAdicionalConstBI constanteDadoAd) {
		this.constanteDadoAd = constanteDadoAd;
	}
	
	
	@Column(name = "valor_inf_reflection" ,length=500)
	@DinamycReportMethods(name = "Valor Inf Reflection")
	public String getValorInfReflection() {
		return valorInfReflection;
	}
	public void setValorInfReflection(String valorInfReflection) {
		this.valorInfReflection = valorInfReflection;
	}
	
	@Column(name = "classe_parametro" ,length=300)
	@DinamycReportMethods(name = "Classe Parametro")
	public String getClasseParametro() {
		return classeParametro;
	}
	public void setClasseParametro(String classeParametro) {
		this.classeParametro = classeParametro;
	}
	
	@Transient
	public Short getUtilizarTextoFormatado() {
		return utilizarTextoFormatado;
	}
	
	public void setUtilizarTextoFormatado(Short utilizarTextoFormatado) {
		this.utilizarTextoFormatado = utilizarTextoFormatado;
	}
	
	
	
}
