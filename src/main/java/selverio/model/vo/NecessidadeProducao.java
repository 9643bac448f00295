/*
 * Persists one production requirement in table necessidade_producao: a quantity tied by
 * many-to-one links to a grade/color, a made-to-order subdivision, a planning item, a diagnosis
 * and a production-line subdivision. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through the getter/setter pairs rather than through
 * the fields. The identifier comes from a database sequence on persist, and both equality and
 * hashing rest on it. The report and query annotations expose the getters to the reporting layer
 * under display labels.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.FetchType;
@Entity
@Table(name = "necessidade_producao")
@QueryClassFinder(name = "Necessidade Producao")
@DinamycReportClass(name = "Necessidade Producao")
public class NecessidadeProducao implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private SubdivisaoOSProdSobEnc subdivisaoOSProdSobEnc;
	/**
	 * Starts at 0.0 so a new instance already satisfies the non-null quantidade column; the setter
	 * still accepts null.
	 */
	private Double quantidade = 0.0;
	private ItemPlanejamentoProdLinProd itemPlanejProdLinProd;
	private DiagnosticoOS diagnosticoOS;

	public NecessidadeProducao() {
		super();
	}

	/**
	 * Null until the entity is persisted, then filled from sequence gen_necessidade_producao.
	 */
	@Id
	@Column(name = "ID_necessidade_producao", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_necessidade_producao")
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods (name = "Grade Cor")
	@ForeignKey(name = "FK_NECESSIDADE_PRODUCAO_GR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne
	@JoinColumn(name = "id_subdivisao_os_prod_enc")
	@DinamycReportMethods (name = "Subdvisao OS Sob Encomenda")
	@ForeignKey(name = "FK_NECESSIDADE_PRODUCAO_SUBOS")
	public SubdivisaoOSProdSobEnc getSubdivisaoOSProdSobEnc() {
		return subdivisaoOSProdSobEnc;
	}

	public void setSubdivisaoOSProdSobEnc(SubdivisaoOSProdSobEnc osProdSobEnc) {
		this.subdivisaoOSProdSobEnc = osProdSobEnc;
	}

	@Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne
	@JoinColumn(name = "id_it_plan_prod_lin_prod")
	@DinamycReportMethods (name = "Item Planejamento Linha")
	@ForeignKey(name = "FK_NECESSIDADE_PRODUCAO_IT_PLAN")
	public ItemPlanejamentoProdLinProd getItemPlanejProdLinProd() {
		return itemPlanejProdLinProd;
	}

	public void setItemPlanejProdLinProd(ItemPlanejamentoProdLinProd itemPlanejProdLinProd) {
		this.itemPlanejProdLinProd = itemPlanejProdLinProd;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NecessidadeProducao)) {
			return false;
		}
		NecessidadeProducao castOther = (NecessidadeProducao) other;
		// With both ids set, two instances are equal exactly when the ids match, so separately
		// loaded copies of row 7 compare equal.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// If either id is null, this falls back to Object identity, so an unsaved instance equals
		// only itself.
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the id alone: every instance with a null id gets the same hash, and the value
		// changes once the sequence assigns an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_diagnostico_os")
	@DinamycReportMethods (name = "Diagnostico OS")
	@ForeignKey(name = "FK_NECESSIDADE_PRODUCAO_DIAG")
	public DiagnosticoOS getDiagnosticoOS() {
		return diagnosticoOS;
	}

	public void setDiagnosticoOS(DiagnosticoOS diagnosticoOS) {
		this.diagnosticoOS = diagnosticoOS;
	}

	private SubdivisaoOSProdLinhaProd subdivisaoOSLinhaProd;

	/**
	 * Lazy, unlike the other many-to-one links here, which use the JPA eager default; the getter
	 * may return an uninitialised Hibernate proxy that needs an open session to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUBDIV_OS_PROD_LINHA_PROD")
	@ForeignKey(name = "FK_NECES_PRO_SUB_OS_LINHA_PROD")
	@DinamycReportMethods(name = "Subdivisao OSLinha Prod")
	public SubdivisaoOSProdLinhaProd getSubdivisaoOSLinhaProd() {
		return subdivisaoOSLinhaProd;
	}

	public void setSubdivisaoOSLinhaProd(SubdivisaoOSProdLinhaProd subdivisaoOSLinhaProd) {
		this.subdivisaoOSLinhaProd = subdivisaoOSLinhaProd;
	}
}
