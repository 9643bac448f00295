/*
 * Maps a row of SALDO_CONTA_ANO holding, for a PlanoConta account and the year in ano, the
 * previous balance, the credit and debit totals, saldoAntesEnc and a base date, plus links to a
 * GrupoEmpresa and an EncerramentoContabil. It only stores values: nothing here derives one amount
 * from another, so the code that fills it must keep them consistent. No equals or hashCode is
 * declared, so instances compare by Object identity.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SALDO_CONTA_ANO")
@DinamycReportClass(name = "Saldo Conta Ano")
public class SaldoContaAno implements Serializable {
    
    private Long identificador;
    private Long ano;
    private PlanoConta conta;
    /**
     * Each amount starts at 0.0, so a new instance carries no null amount unless a setter stores
     * one.
     */
    private Double saldoAnterior = 0.0;
    private Double valorCredito = 0.0;
    private Double valorDebito = 0.0;
    private Double saldoAntesEnc = 0.0;
    private Date dataBase;
    private GrupoEmpresa grupoEmpresa;
    private EncerramentoContabil encerramentoContabil;

    /**
     * Comes from the GEN_SALDO_CONTA_ANO sequence on persist and is null before that.
     */
    @Id
    @Column(name = "ID_SALDO_ANO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SALDO_CONTA_ANO")
    @DinamycReportMethods(name = "Id. Saldo Conta Ano")
    public Long getIdentificador() {
        return identificador;
    }
    
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @DinamycReportMethods(name = "Ano")
    public Long getAno() {
        return ano;
    }
    
    public void setAno(Long ano) {
        this.ano = ano;
    }
    
    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    @DinamycReportMethods(name = "Conta")
    @ForeignKey(name = "FK_PLANO_CONTA_SALDO_CONTA_ANO")
    public PlanoConta getConta() {
        return conta;
    }
    
    public void setConta(PlanoConta conta) {
        this.conta = conta;
    }
    
    @Column(name = "vr_saldo_anterior", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Saldo Anterior")
    public Double getSaldoAnterior() {
        return saldoAnterior;
    }
    
    public void setSaldoAnterior(Double saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }
    
    @Column(name = "vr_credito", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Credito")
    public Double getValorCredito() {
        return valorCredito;
    }
    
    public void setValorCredito(Double valorCredito) {
        this.valorCredito = valorCredito;
    }
    
    @Column(name = "vr_debito", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Debito")
    public Double getValorDebito() {
        return valorDebito;
    }
    
    public void setValorDebito(Double valorDebito) {
        this.valorDebito = valorDebito;
    }
    
    /**
     * Transient alias of the identifier, not mapped to any column.
     */
    @Transient
    public Long getChavePrimaria() {
        return identificador;
    }
    
    /**
     * The only amount column declared not null, so saldoAntesEnc should not be left null when
     * saving.
     */
    @Column(name = "saldo_antes_enc" , scale = 15 , precision = 2 , nullable = false)
    @DinamycReportMethods(name = "Saldo Antes Enc.")
	public Double getSaldoAntesEnc() {
		return saldoAntesEnc;
	}

	public void setSaldoAntesEnc(Double saldoAntesEnc) {
		this.saldoAntesEnc = saldoAntesEnc;
	}
	
	 /**
	  * A date-only column, so the time part of the Date is dropped.
	  */
	 @Temporal(TemporalType.DATE)
    @Column(name = "data_base")
    @DinamycReportMethods(name = "Data Base")	
	public Date getDataBase() {
		return dataBase;
	}

	public void setDataBase(Date dataBase) {
		this.dataBase = dataBase;
	}
    @ManyToOne
    @JoinColumn(name = "id_encerramento_contabil")
    @DinamycReportMethods(name = "Encerramento Contabil")
    @ForeignKey(name = "FK_SALDO_CONTA_ANO_ENC_CONT")
    public EncerramentoContabil getEncerramentoContabil() {
        return encerramentoContabil;
    }
    
    public void setEncerramentoContabil(EncerramentoContabil encerramentoContabil) {
        this.encerramentoContabil = encerramentoContabil;
    }

    @ManyToOne
    @JoinColumn(name = "id_grupo_empresa")
    @DinamycReportMethods(name = "Grupo Empresa")
    @ForeignKey(name = "FK_SALDO_CONTA_ANO_GR_EMPRESA")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}
	
}
