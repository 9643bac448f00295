/*
 * JPA entity on table LOTE_FATURAMENTO_CTE that groups Cte records into one batch row. The row
 * also holds a receipt number, send and status codes, a reason text, emission and sending dates,
 * and many-to-one links to an emission period, a version and an Empresa. Mapping annotations sit
 * on the getters, so the provider reads and writes state through these accessors. Each Cte owns
 * the link through its loteFaturamentoCTe property, and the list here mirrors it. Identity comes
 * from a sequence-generated key, and a timestamp column guards updates through optimistic locking.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOTE_FATURAMENTO_CTE")
@QueryClassFinder(name = "Lote de Faturamento CTe")
@DinamycReportClass(name = "Lote Faturamento CTe")
public class LoteFaturamentoCTe implements Serializable {

    /**
     * Null until the provider assigns it from GEN_LOTE_FATURAMENTO_CTE on persist; equals and
     * hashCode both depend on it.
     */
    private Long identificador;
    private Date dataEmissao;
    private String numeroReciboLote;
    /**
     * Starts empty so a new batch can collect Cte entries before it is saved; on load the provider
     * replaces it through setCtes.
     */
    private List<Cte> ctes = new ArrayList<Cte>();
    /**
     * New instances default to 0; being a boxed Short, a setter call with null stores a null
     * column instead.
     */
    private Short enviadoReceita = (short) 0;
    private Short statusLote = (short) 0;
    private String motivo;
    private Timestamp dataAtualizacao;
    private Date dataEnvio;
    private PeriodoEmissaoCTe periodoEmissaoCte;
    private VersaoCTe versaoCTe;
    private Empresa empresa;

    @Id
    @Column(name = "ID_LOTE_FATURAMENTO_CTE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_FATURAMENTO_CTE")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Lote Faturamento CTe")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Mapped as DATE, so only the calendar day survives a save and reload; a time such as 14:30
     * comes back as midnight.
     */
    @DinamycReportMethods(name = "Data Emissao")
    @Column(name = "data_emissao")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
    public Date getDataEmissao() {
	return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    /**
     * Fetched eagerly with every batch. Persist, merge and refresh cascade to the Cte entries, but
     * removal does not. Because mappedBy makes Cte the owning side, adding an entry here is saved
     * only if that Cte's loteFaturamentoCTe also points to this batch.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "loteFaturamentoCTe", cascade = {
	    CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
    @DinamycReportMethods(name = "CTe")
    public List<Cte> getCtes() {
	return ctes;
    }

    public void setCtes(List<Cte> ctes) {
	this.ctes = ctes;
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
     * The provider writes a fresh timestamp on each update and rejects an update whose timestamp
     * no longer matches the stored row.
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

    @Column(name = "data_envio")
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
     * When both identifiers are non-null they decide the result, e.g. 5 and 5 gives true. If
     * either is null it falls back to Object identity, so an unsaved batch equals only itself.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof LoteFaturamentoCTe)) {
	    return false;
	}

	LoteFaturamentoCTe castOther = (LoteFaturamentoCTe) other;

	if (this.getIdentificador() != null
		&& castOther.getIdentificador() != null) {
	    return new EqualsBuilder().append(this.getIdentificador(),
		    castOther.getIdentificador()).isEquals();
	}
	return super.equals(other);
    }

    /**
     * Hashes only the identifier, so the value changes when the key is assigned on persist; an
     * instance added to a hash-based collection before saving is then looked up in a different
     * bucket.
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

    @ManyToOne
    @JoinColumn(name = "id_periodo_emissao_cte")
    @DinamycReportMethods(name = "Periodo Emissao CTe")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_CTE_PER_CTE")
    public PeriodoEmissaoCTe getPeriodoEmissaoCte() {
	return periodoEmissaoCte;
    }

    public void setPeriodoEmissaoCte(PeriodoEmissaoCTe periodoEmissaoCte) {
	this.periodoEmissaoCte = periodoEmissaoCte;
    }

    @ManyToOne
    @JoinColumn(name = "id_versao_cte")
    @DinamycReportMethods(name = "Versao CTe")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_CTE_VER_CTE")
    public VersaoCTe getVersaoCTe() {
	return versaoCTe;
    }

    public void setVersaoCTe(VersaoCTe versaoCTe) {
	this.versaoCTe = versaoCTe;
    }
    
    /**
     * Lazy, so the Empresa is loaded on first access, which needs an open persistence session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_CTE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

}
