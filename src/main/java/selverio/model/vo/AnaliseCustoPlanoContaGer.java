/*
 * Maps one row of table analise_custo_plano_conta_ger. It is laid out like AnaliseCustoPlanoConta
 * but points to a PlanoContaGerencial instead of a PlanoConta. Like that class, it keeps two
 * non-null amounts and two nullable amounts, all defaulting to 0.0. The owning AnaliseCustoProd
 * lists these rows in getAnaliseCustoPlanoContaGer through mappedBy, so the analiseCustoProd
 * property on this class decides which parent the row is stored under.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_plano_conta_ger")
@DinamycReportClass(name = "Analise Custo Plano Conta Gerencial")
public class AnaliseCustoPlanoContaGer implements Serializable {

    private Long identificador;
    private PlanoContaGerencial planoContaGer;
    /**
     * valor and valorInicial start at 0.0, so a new instance has a value for their nullable=false
     * columns without an explicit setter call.
     */
    private Double valor = 0.0;
    private Double valorInicial = 0.0;
    private AnaliseCustoProd analiseCustoProd;
	/**
	 * These default to 0.0 as well, even though their columns allow null.
	 */
	private Double valorConsiderarFinal = 0.0;
	private Double valorConsiderarInicial = 0.0;

    /**
     * The identifier is filled from sequence GEN_analise_custo_pc_ger on persist and is null until
     * then.
     */
    @Id
    @Column(name = "ID_analise_custo_pc_ger", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_pc_ger")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Stored in id_plano_conta_ger. The column is not marked nullable=false, so a row may be saved
     * without a gerencial plan.
     */
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_ger")
    @DinamycReportMethods(name = "Plano de Conta Gerencial")
    @ForeignKey(name = "FK_ANA_C_PC_GER_PC_GER")
    public PlanoContaGerencial getPlanoContaGer() {
        return planoContaGer;
    }

    /**
     * The parameter is named planoConta but fills planoContaGer. Hibernate also calls this setter
     * when it loads a row, because access is by property.
     */
    public void setPlanoContaGer(PlanoContaGerencial planoConta) {
        this.planoContaGer = planoConta;
    }

    @Column(name = "valor", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * This side owns id_analise_custo_prod. Adding a line to the parent's
     * getAnaliseCustoPlanoContaGer list without calling setAnaliseCustoProd leaves the foreign key
     * unset.
     */
    @ManyToOne
    @JoinColumn(name = "id_analise_custo_prod")
    @DinamycReportMethods(name = "Analise custo Producao")
    @ForeignKey(name = "FK_ANA_C_PC_GER_ANA_CUSTO")
    public AnaliseCustoProd getAnaliseCustoProd() {
        return analiseCustoProd;
    }

    public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
        this.analiseCustoProd = analiseCustoProd;
    }

    @Column(name = "valor_inicial", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Inicial")
    public Double getValorInicial() {
        return valorInicial;
    }

    public void setValorInicial(Double valorInicial) {
        this.valorInicial = valorInicial;
    }

	/**
	 * Precision 15 and scale 2 keep two decimal places of this Double in the database.
	 */
	@Column(name = "VALOR_CONSIDERAR_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Considerar Final")
	public Double getValorConsiderarFinal() {
		return valorConsiderarFinal;
	}

	public void setValorConsiderarFinal(Double valorConsiderarFinal) {
		this.valorConsiderarFinal = valorConsiderarFinal;
	}

	@Column(name = "VALOR_CONSIDERAR_INICIAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Considerar Inicial")
	public Double getValorConsiderarInicial() {
		return valorConsiderarInicial;
	}

	public void setValorConsiderarInicial(Double valorConsiderarInicial) {
		this.valorConsiderarInicial = valorConsiderarInicial;
	}

}
