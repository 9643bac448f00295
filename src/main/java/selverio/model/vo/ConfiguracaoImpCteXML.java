/*
 * Hibernate entity holding one Cte-by-XML import setting, stored in configuracao_imp_cte_xml
 * together with its child rows. Because @Id sits on a getter, JPA reads and writes every mapped
 * value through the getters and setters, so their annotations define the table layout. The
 * componentesFrete, placas and percDesc lists are owned by the child side through confImpCteXML
 * and cascade every operation with orphan removal. The tomadores list goes through a link table
 * with no cascade. equals and hashCode rest on identificador alone.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "configuracao_imp_cte_xml")
@QueryClassFinder(name = "Configuracao importacao Cte por XML")
@DinamycReportClass(name = "Configuracao importacao Cte por XML")
public class ConfiguracaoImpCteXML implements Serializable {

	/**
	 * Filled from the GEN_configuracao_imp_cte_xml sequence on first save and null until then,
	 * which affects equals and hashCode below.
	 */
	private Long identificador;		
	/**
	 * The lists start empty rather than null, so a new instance can be filled through its getters
	 * before it is ever saved.
	 */
	private List<ConfigImpCteXMLCompFrete> componentesFrete = new ArrayList<ConfigImpCteXMLCompFrete>();
	private List<ConfigImpCteXMLPlaca> placas = new ArrayList<ConfigImpCteXMLPlaca>();
	private List<ConfigImpCteXMLPercDesc> percDesc = new ArrayList<ConfigImpCteXMLPercDesc>();
	/**
	 * Both rounding values start at 0, so a new record stores 0 rather than null unless a setter
	 * passes something else.
	 */
	private Short modoArredondamento = (short) 0;
	private Short arredondarCadaOperacao = (short) 0;
	private Date dataCadastro;
	private String descricao;	
	private Empresa empresa;
	private ComponenteFrete compFrete;
	private List<UnidadeFatCliente> tomadores = new ArrayList<UnidadeFatCliente>();
	
	@Id
	@Column(name="ID_configuracao_imp_cte_xml", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_configuracao_imp_cte_xml")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador Config. Imp. XML por Cte")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Because of mappedBy, the confImpCteXML reference on each ConfigImpCteXMLCompFrete owns the
	 * foreign key, so a child added here without that reference set is saved unlinked. ALL carries
	 * save and delete down to the children. DELETE_ORPHAN deletes a child's row on flush once it
	 * leaves the list.
	 */
	@OneToMany(mappedBy="confImpCteXML")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	public List<ConfigImpCteXMLCompFrete> getComponentesFrete() {
		return componentesFrete;
	}

	/**
	 * With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded. On a managed entity,
	 * clearing and refilling the list from the getter keeps that tracking. Swapping in a new list
	 * can make the flush fail.
	 */
	public void setComponentesFrete(
			List<ConfigImpCteXMLCompFrete> componentesFrete) {
		this.componentesFrete = componentesFrete;
	}
	
	/**
	 * Follows the same ownership and cascade rules as componentesFrete, keyed by
	 * ConfigImpCteXMLPlaca.confImpCteXML.
	 */
	@OneToMany(mappedBy="confImpCteXML")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Placas")
	public List<ConfigImpCteXMLPlaca> getPlacas() {
		return placas;
	}

	public void setPlacas(List<ConfigImpCteXMLPlaca> placas) {
		this.placas = placas;
	}

	/**
	 * TemporalType.DATE keeps only the day, so a value set at 15:30 reads back as midnight of that
	 * day after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * An optional link through id_empresa; no fetch type is given, so JPA's eager default for
	 * many-to-one applies.
	 */
	@ManyToOne()
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_imp_cte_xml_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof also accepts Hibernate proxy subclasses, and calling the getter on castOther
		// lets a proxy return its id instead of an unloaded field.
		if (!(other instanceof ConfiguracaoImpCteXML))
			return false;
		ConfiguracaoImpCteXML castOther = (ConfiguracaoImpCteXML) other;

		// Two records match exactly when their identificador values match; for example, ids 5 and
		// 5 are equal whatever their descricao or child lists hold.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the single value that equals compares. A new instance's hash changes once save
	 * assigns its id, so it should not sit in a HashSet across that save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {		
		// Shows the description only, so the lazy collections are never touched here.
		return descricao;
	}
	
	/**
	 * The one ComponenteFrete picked for this configuration, linked by id_comp_frete; it is
	 * optional and loaded eagerly by default.
	 */
	@ManyToOne()
	@JoinColumn(name="id_comp_frete")
	@DinamycReportMethods(name = "Componente Frete")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_imp_cte_xml_comp_fr")
	public ComponenteFrete getCompFrete() {
		return compFrete;
	}

	public void setCompFrete(ComponenteFrete compFrete) {
		this.compFrete = compFrete;
	}
	
	/**
	 * A unidirectional link through conf_imp_cte_xml_unid_fat with no cascade, so each
	 * UnidadeFatCliente must already be persisted. Editing the list rewrites only the link rows,
	 * never the units themselves.
	 */
	@OneToMany()
    @JoinTable(name = "conf_imp_cte_xml_unid_fat", joinColumns = { @JoinColumn(name = "id_configuracao_imp_ctexml") }, inverseJoinColumns = { @JoinColumn(name = "id_unidade_fat_cliente") })
    @org.hibernate.annotations.ForeignKey(name = "FK_CONF_IMP_CTE_XML_UNID_FAT_CF", inverseName = "FK_CONF_IMP_CTE_XML_UNID_FAT_UN")
	public List<UnidadeFatCliente> getTomadores() {
		return tomadores;
	}

	public void setTomadores(List<UnidadeFatCliente> tomadores) {
		this.tomadores = tomadores;
	}

	/**
	 * Holds up to 100 characters and is both a search field and the text that toString shows.
	 */
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })	
	@Column(name="DESCRICAO", length=100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Follows the same ownership and cascade rules as componentesFrete, keyed by
	 * ConfigImpCteXMLPercDesc.confImpCteXML.
	 */
	@OneToMany(mappedBy="confImpCteXML")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Percentuais de desconto")
	public List<ConfigImpCteXMLPercDesc> getPercDesc() {		
		return percDesc;		
	}
	
	public void setPercDesc(List<ConfigImpCteXMLPercDesc> percDesc) {		
		this.percDesc = percDesc;
	}
	
	/**
	 * Stored as a plain number in modo_arredondamento; the mapping puts no range on it.
	 */
	@Column(name="modo_arredondamento")
	@DinamycReportMethods(name="Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}
	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}
	
	/**
	 * Stored as a plain number in arredondar_cada_operacao; like modoArredondamento, it has no
	 * range in the mapping.
	 */
	@Column(name="arredondar_cada_operacao")
	@DinamycReportMethods(name="Arredondar Cada Operacao")
	public Short getArredondarCadaOperacao() {
		return arredondarCadaOperacao;
	}
	public void setArredondarCadaOperacao(Short arredondarCadaOperacao) {
		this.arredondarCadaOperacao = arredondarCadaOperacao;
	}	
	
}
