/*
 * Maps one row of table analise_custo_plano_conta, which ties a PlanoConta to its owning
 * AnaliseCustoProd and holds four Double amounts. The mapping annotations sit on the getters, so
 * JPA uses property access and reads and writes the state through the getters and setters. The
 * same getters carry the dynamic report and query-field annotations. The parent lists these rows
 * through a mappedBy collection, so the analiseCustoProd property here is the one that holds the
 * foreign key Hibernate writes.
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
@Table(name = "analise_custo_plano_conta")
@DinamycReportClass(name = "Analise Custo Plano Conta")
public class AnaliseCustoPlanoConta implements Serializable {

    private Long identificador;
    private PlanoConta planoConta;
    /**
     * valor and valorInicial start at 0.0, so a new instance already has a value for their
     * nullable=false columns even if the setters are never called.
     */
    private Double valor = 0.0;
    private Double valorInicial = 0.0;
    private AnaliseCustoProd analiseCustoProd;
	/**
	 * These two also default to 0.0, although their columns, unlike valor and valorInicial, are
	 * not marked nullable=false.
	 */
	private Double valorConsiderarFinal = 0.0;
	private Double valorConsiderarInicial = 0.0;

    /**
     * The identifier comes from sequence GEN_analise_custo_plano_conta when the row is persisted,
     * so it stays null on a new instance until it is saved.
     */
    @Id
    @Column(name = "ID_analise_custo_plano_conta", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_plano_conta")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Column id_plano_conta has no nullable=false, so a row may be saved without a PlanoConta.
     */
    @ManyToOne
    @JoinColumn(name = "id_plano_conta")
    @DinamycReportMethods(name = "Plano de Conta")
    @ForeignKey(name = "FK_ANA_C_PC_PC")
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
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
     * This side holds id_analise_custo_prod. A line added only to the parent's
     * getAnaliseCustoPlanoConta list is cascaded but gets no foreign key unless
     * setAnaliseCustoProd is also called.
     */
    @ManyToOne
    @JoinColumn(name = "id_analise_custo_prod")
    @DinamycReportMethods(name = "Analise custo Producao")
    @ForeignKey(name = "FK_ANA_C_PC_ANA_CUSTO_PROD")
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
	 * Precision 15 and scale 2 keep two decimal places of this Double in the database, so finer
	 * fractions are rounded or cut when stored.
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
