/*
 * Persists one RPA receipt as a row of table geracao_recibo_rpa through JPA/Hibernate: the amount
 * paid to a collaborator, the INSS and IRRF bases, rates and values, SEST/SENAC, earnings,
 * deductions and net, and the payroll period and dependants. It also links the receipt to a
 * company, a calculation event, a payable title, an accounting lot and a payroll integration item.
 * The mapping annotations sit on the getters, so Hibernate reads and writes the object through its
 * getters and setters, and setter logic also runs when rows are loaded. Identity and hashing rest
 * only on the generated identifier, and the update timestamp serves as an optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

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
@Table(name = "geracao_recibo_rpa")
@QueryClassFinder(name = "Geração Recibo RPA")
@DinamycReportClass(name = "Geração Recibo RPA")
public class GeracaoReciboRpa implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Date dataPagamento;
    private Colaborador colaborador;
    /**
     * Numeric amounts start at 0.0, so a newly built receipt already has values for the non-null
     * columns valor_rpa, sest_senac and valor_liquido. Passing null to one of their plain setters
     * removes that default again.
     */
    private Double valorRpa = 0.0;
    private Double bcInss = 0.0;
    private Double aliqInss = 0.0;
    private Double vlrInss = 0.0;
    private Double bcIrrf = 0.0;
    private Double aliqIrrf = 0.0;
    private Double vlrIrrf = 0.0;
    private Double sestSenac = 0.0;
    private Double valorProventos = 0.0;
    private Double valorDescontos = 0.0;
    private Double liquido = 0.0;
    private Date periodoFolha;
    private Short nrDependentes;
    private TipoCalculoEvento tipoCalculoEvento;
    /**
     * Both Short columns start at 0, and nothing in this class assigns any other value.
     */
    private Short lancado = 0;
    private Short gerarTitulo = 0;
    private Titulo titulo;
    private ItemIntegracaoAutonomoFolha itemFolhaAutonomo;
	private LoteContabil lote;

    /**
     * Hibernate builds loaded rows through this no-argument constructor and then calls the
     * setters, so the zero here only lasts for receipts created in code.
     */
    public GeracaoReciboRpa() {
        nrDependentes = 0;
    }

    @Id
    @Column(name = "ID_RECIBO_RPA", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RECIBO_RPA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy fetching means this can return an uninitialized proxy, which loads the company row only
     * when one of its properties is first read.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_GERACAO_RECIBO_RPA_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day in the Date passed in is
     * lost on save.
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate fills in and advances this timestamp on every update and includes it in the
     * update's WHERE clause. Saving a copy whose timestamp is older than the stored one makes the
     * update fail with an optimistic-lock error, so code should not set it by hand.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador")})
    @ForeignKey(name = "FK_GERACAO_RECIBO_RPA_COLABORAD")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @Column(name = "valor_rpa", scale = 15, nullable = false, precision = 4)
    @DinamycReportMethods(name = "Valor RPA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "valorRpa", name = "Valor RPA")})
    public Double getValorRpa() {
        return valorRpa;
    }

    public void setValorRpa(Double valorRpa) {
        this.valorRpa = valorRpa;
    }

    @Column(name = "bc_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Base INSS")
    public Double getBcInss() {
        return bcInss;
    }

    public void setBcInss(Double bcInss) {
        this.bcInss = bcInss;
    }

    @Column(name = "aliq_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Alquota Inss")
    public Double getAliqInss() {
        return aliqInss;
    }

    public void setAliqInss(Double aliqInss) {
        this.aliqInss = aliqInss;
    }

    @Column(name = "vlr_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor INSS")
    public Double getVlrInss() {
        return vlrInss;
    }

    public void setVlrInss(Double vlrInss) {
        this.vlrInss = vlrInss;
    }

    @Column(name = "bc_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Base IRRF")
    public Double getBcIrrf() {
        return bcIrrf;
    }

    public void setBcIrrf(Double bcIrrf) {
        // Null and negative bases are clamped to zero, so -120.5 becomes 0.0, null becomes 0.0 and
        // 300.0 is kept. Because access is by property, a negative value stored in the column also
        // reads back as 0.0.
        bcIrrf = bcIrrf == null || bcIrrf < 0 ? 0 : bcIrrf;
        this.bcIrrf = bcIrrf;
    }

    @Column(name = "aliquota_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota IRRF")
    public Double getAliqIrrf() {
        return aliqIrrf;
    }

    public void setAliqIrrf(Double aliqIrrf) {
        // This uses the same clamp as the IRRF base: a null or negative rate becomes 0.0 both when
        // set in code and when loaded from the database.
        aliqIrrf = aliqIrrf == null || aliqIrrf < 0 ? 0 : aliqIrrf;
        this.aliqIrrf = aliqIrrf;
    }

    @Column(name = "vlr_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor irrf")
    public Double getVlrIrrf() {
        return vlrIrrf;
    }

    public void setVlrIrrf(Double vlrIrrf) {
        this.vlrIrrf = vlrIrrf;
    }

    @Column(name = "sest_senac", scale = 15, nullable = false, precision = 4)
    @DinamycReportMethods(name = "Sest Senac")
    public Double getSestSenac() {
        return sestSenac;
    }

    public void setSestSenac(Double sestSenac) {
        this.sestSenac = sestSenac;
    }

    @Column(name = "data_pagamento")
    @DinamycReportMethods(name = "Data Pagamento")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataPagamento", name = "Data Pagamento")})
    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * Comparison uses only the identifier, read through the getter so that a Hibernate proxy for
     * the same row still matches. Two receipts that have not been persisted both have a null
     * identifier and therefore compare equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GeracaoReciboRpa)) {
            return false;
        }
        GeracaoReciboRpa castOther = (GeracaoReciboRpa) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash comes only from the identifier, so it changes when persist assigns the id. A
        // receipt put into a hash-based set before saving will not be found under its new hash
        // afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Shows the collaborator's own text when one is linked. Otherwise it falls back to
        // Object's default class-name-and-hash form.
        return colaborador != null ? colaborador.toString() : super.toString();
    }

    @Column(name = "valor_proventos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Proventos")
    public Double getValorProventos() {
        return valorProventos;
    }

    public void setValorProventos(Double valorProventos) {
        this.valorProventos = valorProventos;
    }

    @Column(name = "valor_descontos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Descontos")
    public Double getValorDescontos() {
        return valorDescontos;
    }

    public void setValorDescontos(Double valorDescontos) {
        this.valorDescontos = valorDescontos;
    }

    @Column(name = "valor_liquido", scale = 15, nullable = false, precision = 4)
    @DinamycReportMethods(name = "Valor Liquido")
    public Double getLiquido() {
        return liquido;
    }

    public void setLiquido(Double liquido) {
        this.liquido = liquido;
    }

    /**
     * Only the day is stored. In searches this property appears under the label "Data Inicio
     * Apuração", not under a period label.
     */
    @Column(name = "periodo_folha")
    @DinamycReportMethods(name = "Periodo Folha")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "periodoFolha", name = "Data Inicio Apuração")})
    public Date getPeriodoFolha() {
        return periodoFolha;
    }

    public void setPeriodoFolha(Date periodoFolha) {
        this.periodoFolha = periodoFolha;
    }

    @Column(name = "nr_dependentes")
    @DinamycReportMethods(name = "Nr Dependentes")
    public Short getNrDependentes() {
        return nrDependentes;
    }

    public void setNrDependentes(Short nrDependentes) {
        this.nrDependentes = nrDependentes;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
    @DinamycReportMethods(name = "Evento")
    @ForeignKey(name = "FK_GERACAO_RECIBO_RPA_EVENTO")
    public TipoCalculoEvento getTipoCalculoEvento() {
        return tipoCalculoEvento;
    }

    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
        this.tipoCalculoEvento = tipoCalculoEvento;
    }

    @Column(name = "lancado")
    @DinamycReportMethods(name = "Lancado")
    public Short getLancado() {
        return lancado;
    }

    public void setLancado(Short lancado) {
        this.lancado = lancado;
    }

    @Column(name = "gerar_titulo")
    @DinamycReportMethods(name = "Gerar Titulo")
    public Short getGerarTitulo() {
        return gerarTitulo;
    }

    public void setGerarTitulo(Short gerarTitulo) {
        this.gerarTitulo = gerarTitulo;
    }

    /**
     * With CascadeType.ALL, saving, updating or deleting the receipt carries through to the linked
     * title, so deleting a receipt also removes its title. FetchMode.SELECT loads the title with a
     * separate query when it is first accessed.
     */
    @JoinColumn(name = "id_titulo")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Titulo")
    @ForeignKey(name = "FK_GERACAO_RECIBO_RPA_1")
    public Titulo getTitulo() {
        return titulo;
    }

    public void setTitulo(Titulo titulo) {
        this.titulo = titulo;
    }

    /**
     * This is the inverse side of the relation: the foreign key lives in the item's reciboRpa
     * mapping. Setting only this field does not store the link; the item's reciboRpa must point
     * back to this receipt.
     */
    @OneToOne(mappedBy = "reciboRpa")
    @DinamycReportMethods(name = "Item Folha")
    public ItemIntegracaoAutonomoFolha getItemFolhaAutonomo() {
        return itemFolhaAutonomo;
    }

    public void setItemFolhaAutonomo(ItemIntegracaoAutonomoFolha itemFolhaAutonomo) {
        this.itemFolhaAutonomo = itemFolhaAutonomo;
    }

	/**
	 * The accounting lot is joined through column ID_LOTE and is loaded lazily, in the same way as
	 * the company and collaborator links.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE")
	@ForeignKey(name = "FK_GERACAO_RECIBO_RPA_LOTE")
	@DinamycReportMethods(name = "Lote")
	public LoteContabil getLote() {
		return lote;
	}

	public void setLote(LoteContabil lote) {
		this.lote = lote;
	}

}
