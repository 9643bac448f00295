/*
 * JPA entity on table LOTE_FATURAMENTO_NFE that groups NotaFiscalPropria records into one batch
 * row. The row also holds a receipt number, send and status codes, a reason, emission and sending
 * dates, and links to an emission period, a version and an Empresa. The notes own the relation
 * through loteFaturamentoNFe and are loaded lazily. JPA and Hibernate annotations together define
 * how save operations cascade to them. getCodigoEmissao derives a value from the first loaded
 * note, and toString labels the batch by its key. Equality, hashing and that label all rest on the
 * sequence-generated identifier, while a timestamp column guards updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOTE_FATURAMENTO_NFE")
@QueryClassFinder(name = "Lote de Faturamento")
@DinamycReportClass(name = "Lote Faturamento NFe")
public class LoteFaturamentoNFe implements Serializable {

    /**
     * Filled from GEN_LOTE_FATURAMENTO_NFE on persist; equals, hashCode and toString all read it.
     */
    private Long identificador;
    private Date dataEmissao;
    private String numeroReciboLote;
    /**
     * Starts empty so notes can be attached before the batch is first saved; the provider swaps in
     * its own collection on load.
     */
    private List<NotaFiscalPropria> notasFiscais = new ArrayList<NotaFiscalPropria>();
    /**
     * New instances default to 0; passing null to a setter stores a null column.
     */
    private Short enviadoReceita = (short) 0;
    private Short statusLote = (short) 0;
    private String motivo;
    private Timestamp dataAtualizacao;
    private Date dataEnvio;  
    private PeriodoEmissaoNFe periodoEmissaoNfe;
    private VersaoNFe versaoNFe;
    private Empresa empresa;

    @Id
    @Column(name = "ID_LOTE_FATURAMENTO_NFE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_FATURAMENTO_NFE")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Lote Faturamento NFe")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * DATE mapping keeps only the calendar day, so 18:40 on a date reloads as midnight.
     */
    @Column(name = "data_emissao")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
    @DinamycReportMethods(name = "Data Emissao")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "loteFaturamentoNFe", cascade = {
	    CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
    @Cascade(value = {
	    org.hibernate.annotations.CascadeType.MERGE,
	    org.hibernate.annotations.CascadeType.PERSIST,
	    org.hibernate.annotations.CascadeType.REFRESH,
	    org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @DinamycReportMethods(name = "Notas Fiscais")
    public List<NotaFiscalPropria> getNotasFiscais() {
        return notasFiscais;
    }

    public void setNotasFiscais(List<NotaFiscalPropria> notasFiscais) {
        this.notasFiscais = notasFiscais;
    }

    @Column(name = "numero_recibo_lote", length = 15)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroReciboLote", name = "Nr. Recibo Lote") })
    @DinamycReportMethods(name = "Numero Recibo Lote")
    public String getNumeroReciboLote() {
        return numeroReciboLote;
    }

    public void setNumeroReciboLote(String numeroReciboLote) {
        this.numeroReciboLote = numeroReciboLote;
    }

    /**
     * Each update stamps a new timestamp, and the provider refuses an update whose timestamp
     * differs from the stored one.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "status_lote")
    @DinamycReportMethods(name = "Status Lote")
    public Short getStatusLote() {
        return statusLote;
    }

    public void setStatusLote(Short statusLote) {
        this.statusLote = statusLote;
    }

    @Column(name="data_envio")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEnvio", name = "Data de Envio") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Envio")
    public Date getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    @DinamycReportMethods(name = "Motivo")
    @Column(name = "MOTIVO")
    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * Non-null identifiers on both sides decide the result, e.g. 3 and 3 is true. If either is
     * null it falls back to Object identity, so an unsaved batch equals only itself.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof LoteFaturamentoNFe)) {
	    return false;
	}

	LoteFaturamentoNFe castOther = (LoteFaturamentoNFe) other;

	if (this.getIdentificador() != null
		&& castOther.getIdentificador() != null) {
	    return new EqualsBuilder().append(this.getIdentificador(),
		    castOther.getIdentificador()).isEquals();
	}
	return super.equals(other);
    }

    /**
     * Hashes the identifier alone, so the value changes once persist assigns the key; add
     * instances to hash-based collections only after saving.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador())
		.toHashCode();
    }

    @Column(name = "enviado_receita")
    @DinamycReportMethods(name = "Enviado Receita")
    public Short getEnviadoReceita() {
	return enviadoReceita;
    }

    public void setEnviadoReceita(Short enviadoReceita) {
	this.enviadoReceita = enviadoReceita;
    }

    /**
     * Not a column, so the value is recomputed from the notes on every call. It takes the code
     * from the first note's own PeriodoEmissaoNFe and its TipoEmissaoNfe rather than from this
     * batch's periodoEmissaoNfe field.
     */
    @Transient
    @DinamycReportMethods(name = "Codigo Emissao")
    public int getCodigoEmissao() {
	// A null list and an empty list both fall to the else branch. Otherwise the first note must
	// have a period with a TipoEmissaoNfe set. Touching the lazy list here loads the notes, which
	// needs an open session.
	if (this.getNotasFiscais() != null && !this.getNotasFiscais().isEmpty()) {
	    return this.getNotasFiscais().get(0).getPeriodoEmissaoNFe()
		    .getTipoEmissaoNfe().getCodigo();
	} else {
	    // Sem notas no lote: codigo de emissao padrao
	    return 1;
	}
    }

    /**
     * Default eager fetch for many-to-one, in contrast to the lazily fetched empresa.
     */
    @ManyToOne
    @JoinColumn(name = "id_periodo_emissao_nfe")
    @DinamycReportMethods(name = "Periodo Emissao NFe")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_NFE_PER_NFE")
    public PeriodoEmissaoNFe getPeriodoEmissaoNfe() {
	return periodoEmissaoNfe;
    }

    public void setPeriodoEmissaoNfe(PeriodoEmissaoNFe periodoEmissaoNfe) {
	this.periodoEmissaoNfe = periodoEmissaoNfe;
    }

    @ManyToOne
    @JoinColumn(name = "id_versao_nfe")
    @DinamycReportMethods(name = "Versao NFe")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_NFE_VER_NFE")
    public VersaoNFe getVersaoNFe() {
        return versaoNFe;
    }

    public void setVersaoNFe(VersaoNFe versaoNFe) {
        this.versaoNFe = versaoNFe;
    }
    
    /**
     * Lazy many-to-one, so the Empresa is loaded on first access within an open session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_NFE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    /**
     * Uses only the identifier, e.g. "Lote Faturamento 42". Before the key is assigned it reads
     * "Lote Faturamento null".
     */
    @Override
    public String toString(){
	return "Lote Faturamento " + getIdentificador();
    }
}
