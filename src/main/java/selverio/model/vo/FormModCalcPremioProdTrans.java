/*
 * Maps one formula line of a ModCalcPremioProdTransp calculation model to
 * FORM_MODCALC_PREMIOPROD_TRANS. Each line holds an application condition and a formula as text of
 * up to 3000 characters each, a description, a tipoCalculo code and a ComponenteFrete link.
 * Mapping annotations on the getters give JPA property access. Both many-to-one links use JPA's
 * default eager fetch, so the model and freight component load with each row. Equality compares
 * identifiers only when both objects have one, otherwise it falls back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

@Entity
@Table(name = "FORM_MODCALC_PREMIOPROD_TRANS")
@DinamycReportClass(name = "Feriado")
public class FormModCalcPremioProdTrans implements Serializable{

	private Long identificador;
	private ModCalcPremioProdTransp modeloCalcPremioProd;
	private String condicaoAplicacao;
	private String formula;
	private String descricao;
	private Short tipoCalculo;
	private ComponenteFrete componenteFrete;

	/**
	 * tipoCalculo starts at 0, so a new formula carries a calculation type even if none is chosen.
	 */
	public FormModCalcPremioProdTrans() {
		tipoCalculo = (short) 0;
	}

	@Id
	@Column(name = "ID_FOR_MODCALC_PREMIOPROD_TRAN", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_form_mod_calc_premioprod_tr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_mod_calc_premio_prod_trans")
	@DinamycReportMethods(name = "Modelo Calc. Premio Producao")
	@ForeignKey(name="FK_FORM_MODCALC_PREM_MOD_CAL_PR")
	public ModCalcPremioProdTransp getModeloCalcPremioProd() {
		return modeloCalcPremioProd;
	}

	public void setModeloCalcPremioProd(ModCalcPremioProdTransp modeloCalcPremioProd) {
		this.modeloCalcPremioProd = modeloCalcPremioProd;
	}

	/**
	 * Condition and formula are kept as plain strings, and nothing in this class parses or checks
	 * them.
	 */
	@Column(name = "condicao_aplicacao", length = 3000)
	@DinamycReportMethods(name = "Condição de Aplicacao")
	public String getCondicaoAplicacao() {
		return condicaoAplicacao;
	}

	public void setCondicaoAplicacao(String condicaoAplicacao) {
		this.condicaoAplicacao = condicaoAplicacao;
	}

	@Column(name = "Formula", length = 3000)
	@DinamycReportMethods(name = "Formula")
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}
	@ManyToOne
	@JoinColumn(name = "id_componente_frete")
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name = "FK_FORM_MODCALC_PREM_COMP_FRETE")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}

	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}


	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FormModCalcPremioProdTrans))
			return false;

		// A null identifier on either side means Object.equals applies, so two unsaved formulas
		// are equal only when they are the same instance.
		if (this.getIdentificador() == null || ((FormModCalcPremioProdTrans) other).getIdentificador() == null) {
			return super.equals(other);
		}

		FormModCalcPremioProdTrans castOther = (FormModCalcPremioProdTrans) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved formula hashes to 629 (17*37 for a null value), and a saved one with id 3
		// gives 632. Objects equal by identifier therefore share a hash, and identity-equal ones
		// do trivially.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode(); 
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}


	@Column(name = "tipo_calculo")
	@DinamycReportMethods(name = "Tipo de calculo")
	public Short getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(Short tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

}
