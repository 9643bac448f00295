/*
 * Stores the apportionment entry of one production cell within an AnaliseCustoProd, as a
 * JPA/Hibernate entity. It holds hour figures, a manual-hours flag, apportionment weights and a
 * ratearCelula flag. It is the parent of AnaliseCustoCelProdAtivo and AnaliseCustoCelRatOpCel
 * rows, which are saved and deleted with it through cascades. It also exposes two lazily loaded,
 * non-cascading lists of account-plan rows. equals and hashCode rest only on the generated
 * identificador, and toString shows the cell.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "analise_custo_cel_prod_rat")
@DinamycReportClass(name = "Analise Custo Centro Custo")
public class AnaliseCustoCelProdRateio implements Serializable {
	
	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * horasInicial and pesoRateio are zeroed in the constructor and the other numbers at their
	 * declaration, so each NOT NULL numeric column starts at 0.0.
	 */
	private Double horasInicial;
	private Double horasApontadas = 0.0;
	private Short infHorasApontManual;
	private Double pesoRateioInf = 0.0;
	private Double pesoRateioInicial = 0.0;
	private Double pesoRateio;
	private Short ratearCelula;
	/**
	 * The constructor creates these two child lists, while the two account-plan lists below are
	 * created at their declaration.
	 */
	private List<AnaliseCustoCelProdAtivo> analiseCustoCelProdAtivo;
	private List<AnaliseCustoCelRatOpCel> rateioOpcionalCelula;
	private AnaliseCustoProd analiseCustoProd;
	private List<AnaliseCustoPlanoContaCel> planosConta = new ArrayList<AnaliseCustoPlanoContaCel>();
	private List<AnaliseCustoPlanoContaGerCel> planosContaGerencial = new ArrayList<AnaliseCustoPlanoContaGerCel>();

	/**
	 * Besides zeroing and creating lists, the constructor sets ratearCelula to 1 and
	 * infHorasApontManual to 0. Hibernate calls it when loading rows too, and the setters then
	 * replace these values.
	 */
	public AnaliseCustoCelProdRateio(){
		horasInicial =0.0;
		pesoRateio = 0.0 ;
		ratearCelula = 1;
		infHorasApontManual = 0;
		analiseCustoCelProdAtivo = 	new ArrayList<AnaliseCustoCelProdAtivo>();
		rateioOpcionalCelula = new ArrayList<AnaliseCustoCelRatOpCel>();
	}

	/**
	 * The key is drawn from the sequence GEN_analise_custo_cel_pr_rateio on first persist. equals
	 * and hashCode depend on it, so both change meaning once it is assigned.
	 */
	@Id
	@Column(name = "ID_analise_custo_cel_pr_rat", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_pr_rateio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Link to the cell through id_celula_produtiva. toString relies on it being set.
	 */
	@ManyToOne
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_P_RAT_CEL_PROD")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}
	
	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	/**
	 * Starts at 0.0. The initial hours are kept separately in Horas_Inicial, so both figures
	 * survive together.
	 */
	@Column(name = "horas_apontadas", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Horas Apontadas")
	public Double getHorasApontadas() {
		return horasApontadas;
	}

	public void setHorasApontadas(Double horasApontadas) {
		this.horasApontadas = horasApontadas;
	}
	
	/**
	 * This is the inverse side of AnaliseCustoCelProdAtivo.analiseCustoCelProdRateio. Adding an
	 * ativo here cascades its save, but its foreign key is written only if that ativo's own rateio
	 * property is set as well. DELETE_ORPHAN deletes any ativo removed from this list.
	 */
	@OneToMany(mappedBy="analiseCustoCelProdRateio")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise Custo Celula Producao")
	public List<AnaliseCustoCelProdAtivo> getAnaliseCustoCelProdAtivo() {
		return analiseCustoCelProdAtivo;
	}

	public void setAnaliseCustoCelProdAtivo(
			List<AnaliseCustoCelProdAtivo> analiseCustoCelProdAtivo) {
		this.analiseCustoCelProdAtivo = analiseCustoCelProdAtivo;
	}
	/**
	 * The three weight columns are declared with precision 4, whereas the hour columns use
	 * precision 2.
	 */
	@Column(name = "peso_rateio", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Peso Rateio")
	public Double getPesoRateio() {
		return pesoRateio;
	}

	public void setPesoRateio(Double pesoRateio) {
		this.pesoRateio = pesoRateio;
	}

	@Column(name = "peso_rateio_inf", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Peso Rateio Inf")
	public Double getPesoRateioInf() {
		return pesoRateioInf;
	}

	public void setPesoRateioInf(Double pesoRateioInf) {
		this.pesoRateioInf = pesoRateioInf;
	}

	/**
	 * ratearCelula and infHorasApontManual are Short values in columns that accept null. The
	 * constructor gives them 1 and 0.
	 */
	@Column(name = "ratear_celula")
	@DinamycReportMethods(name = "Ratear Celula")
	public Short getRatearCelula() {
		return ratearCelula;
	}

	public void setRatearCelula(Short ratearCelula) {
		this.ratearCelula = ratearCelula;
	}

	/**
	 * This is the owning side of the link to the parent analysis, so the key in
	 * id_analise_custo_prod is written from this property.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise custo Producao")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_P_RAT_ANA_CUST")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}

	@Column(name = "peso_rateio_inicial", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Peso rateio Inicial")
	public Double getPesoRateioInicial() {
		return pesoRateioInicial;
	}

	public void setPesoRateioInicial(Double pesoRateioInicial) {
		this.pesoRateioInicial = pesoRateioInicial;
	}

	@Column(name = "Horas_Inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Horas iniciais")
	public Double getHorasInicial() {
		return horasInicial;
	}

	public void setHorasInicial(Double horasInicial) {
		this.horasInicial = horasInicial;
	}
	/**
	 * These optional-apportionment rows use the same inverse mapping and
	 * cascade-with-orphan-removal rules as the ativo list.
	 */
	@OneToMany(mappedBy="analiseCustoCelProdRateio")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise Custo Celula Rateio opcional")
	public List<AnaliseCustoCelRatOpCel> getRateioOpcionalCelula() {
		return rateioOpcionalCelula;
	}

	public void setRateioOpcionalCelula(
			List<AnaliseCustoCelRatOpCel> rateioOpcionalCelula) {
		this.rateioOpcionalCelula = rateioOpcionalCelula;
	}

	/**
	 * Delegates to the cell, so it throws NullPointerException when no CelulaProdutiva is set.
	 */
	public String toString() {
		return getCelulaProdutiva().toString();
	}

	/**
	 * Two entries are equal when their identifiers are equal, and every other field is ignored.
	 * Two unsaved entries, both with a null id, compare equal because EqualsBuilder treats two
	 * nulls as a match.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof test returns false for null and accepts subclasses, such as Hibernate
		// proxies of this entity.
		if (!(other instanceof AnaliseCustoCelProdRateio))
			return false;
		AnaliseCustoCelProdRateio castOther = (AnaliseCustoCelProdRateio) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash is built from the id alone to stay consistent with equals. It changes when the
	 * sequence assigns an id, so an unsaved entry stored in a HashSet or used as a HashMap key
	 * cannot be found there after it is persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}
	@Column(name = "inf_horas_apont_manual")
	@DinamycReportMethods(name = "Inf. Horas Apontadas Manualmente")
	public Short getInfHorasApontManual() {
		return infHorasApontManual;
	}

	public void setInfHorasApontManual(Short infHorasApontManual) {
		this.infHorasApontManual = infHorasApontManual;
	}

	

	/**
	 * This inverse mapping has no cascade, so these rows are not saved or deleted with the entry.
	 * Each must be persisted with its own analiseCustoCelProdRateio set. Reading a loaded entity's
	 * list after its session has closed can throw LazyInitializationException.
	 */
	@OneToMany(mappedBy = "analiseCustoCelProdRateio", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Planos Conta")
	public List<AnaliseCustoPlanoContaCel> getPlanosConta() {
		return planosConta;
	}

	public void setPlanosConta(List<AnaliseCustoPlanoContaCel> planosConta) {
		this.planosConta = planosConta;
	}

	/**
	 * Uses the same non-cascading lazy mapping rules as planosConta, applied to
	 * AnaliseCustoPlanoContaGerCel rows.
	 */
	@OneToMany(mappedBy = "analiseCustoCelProdRateio", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Planos Conta Gerencial")
	public List<AnaliseCustoPlanoContaGerCel> getPlanosContaGerencial() {
		return planosContaGerencial;
	}

	public void setPlanosContaGerencial(List<AnaliseCustoPlanoContaGerCel> planosContaGerencial) {
		this.planosContaGerencial = planosContaGerencial;
	}

}
