/*
 * JPA entity on table LOTE_FATURAMENTO_MANIFESTO_CTE that gathers ManifestoCteEletronico records
 * under one batch row. The row also carries a receipt number, a sent flag, a status code, a
 * reason, emission and sending dates, and links to a manifest version, an emission period and an
 * Empresa. Each ManifestoCteEletronico owns the relation through its loteFaturamentoManifestoCte
 * property, so the list only reflects links set on that side. A sequence supplies the key that
 * equals and hashCode use, and a timestamp column provides optimistic locking. All mapping
 * annotations are on getters, so persistence goes through these accessors.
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
@Table(name = "LOTE_FATURAMENTO_MANIFESTO_CTE")
@QueryClassFinder(name = "Lote de Faturamento Manifesto CTe")
@DinamycReportClass(name = "Lote Faturamento Manifesto CTe")
public class LoteFaturamentoManifestoCte implements Serializable {

    /**
     * Assigned from GEN_LOTE_FATUR_MANIF_CTE when the entity is persisted; remains null on a new
     * instance until then.
     */
    private Long identificador;
    private Date dataEnvio;

    private Timestamp dataAtualizacao;

    private Date dataEmissao;

    private String numeroReciboLote;
    /**
     * Both flags start at 0 on new instances. As boxed Shorts they accept null, which is written
     * as a null column.
     */
    private Short enviadoReceita = (short) 0;
    private Short codigoStatus = (short) 0;

    /**
     * Initialised empty so manifests can be added before the first save; loading replaces it
     * through setManifestoCte.
     */
    private List<ManifestoCteEletronico> manifestoCte = new ArrayList<ManifestoCteEletronico>();
    private VersaoManifestoCte versaoManifestoCte;
    private PeriodoEmissaoManifestoCte periodoEmissao;
    private String motivo;
    private Empresa empresa;

    @Id
    @Column(name = "ID_LOTE_FATURAMENTO_MAN_CTE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_FATUR_MANIF_CTE")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Lote Faturamento Manifesto CTe")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Stored as DATE, so any time of day is dropped; 09:15 on a given day reloads as midnight of
     * that day.
     */
    @Column(name = "DATA_ENVIO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEnvio", name = "Data de Envio") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Envio")
    public Date getDataEnvio() {
	return dataEnvio;
    }

    public void setDataEnvio(Date dataEnvio) {
	this.dataEnvio = dataEnvio;
    }

    /**
     * Optimistic-lock version: each update stamps a new value, and an update carrying an outdated
     * timestamp is rejected by the provider.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @DinamycReportMethods(name = "Data Emissao")
    @Column(name = "DATA_EMISSAO")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
    public Date getDataEmissao() {
	return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    /**
     * Unlike the other batch entities, no length is declared here, so the provider's default
     * column length applies.
     */
    @Column(name = "NUMERO_RECIBO_LOTE")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroReciboLote", name = "Nr. Recibo Lote") })
    @DinamycReportMethods(name = "Numero Recibo Lote")
    public String getNumeroReciboLote() {
	return numeroReciboLote;
    }

    public void setNumeroReciboLote(String numeroReciboLote) {
	this.numeroReciboLote = numeroReciboLote;
    }

    @Column(name = "ENVIADO_RECEITA")
    @DinamycReportMethods(name = "Enviado Receita")
    public Short getEnviadoReceita() {
	return enviadoReceita;
    }

    public void setEnviadoReceita(Short enviadoReceita) {
	this.enviadoReceita = enviadoReceita;
    }

    @Column(name = "CODIGO_STATUS")
    @DinamycReportMethods(name = "Codigo Lote")
    public Short getCodigoStatus() {
	return codigoStatus;
    }

    public void setCodigoStatus(Short codigoStatus) {
	this.codigoStatus = codigoStatus;
    }

    /**
     * Eager fetch loads every manifest together with the batch. Persist, merge and refresh cascade
     * to them, but remove does not. Since mappedBy puts ownership on ManifestoCteEletronico, the
     * foreign key is written only when each manifest's loteFaturamentoManifestoCte is set to this
     * batch.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "loteFaturamentoManifestoCte", cascade = {
	    CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
    @DinamycReportMethods(name = "ManifestoCteEletronico")
    public List<ManifestoCteEletronico> getManifestoCte() {
	return manifestoCte;
    }

    public void setManifestoCte(List<ManifestoCteEletronico> manifestoCte) {
	this.manifestoCte = manifestoCte;
    }

    /**
     * Uses the JPA default eager fetch for many-to-one, unlike the lazily loaded empresa below.
     */
    @ManyToOne
    @JoinColumn(name = "ID_VERSAO_MANIFESTO_CTE")
    @DinamycReportMethods(name = "Versao Manifesto CTe")
    @ForeignKey(name = "FK_LOTE_FAT_MANIFESTO_VER")
    public VersaoManifestoCte getVersaoManifestoCte() {
	return versaoManifestoCte;
    }

    public void setVersaoManifestoCte(VersaoManifestoCte versaoManifestoCte) {
	this.versaoManifestoCte = versaoManifestoCte;
    }

    @ManyToOne
    @JoinColumn(name = "ID_PERIODO_EMISSAO_MAN_CTE")
    @DinamycReportMethods(name = "Periodo Emissao CTe")
    @ForeignKey(name = "FK_LOTE_FAT_MANIFESTO_PER_EMISS")
    public PeriodoEmissaoManifestoCte getPeriodoEmissao() {
        return periodoEmissao;
    }

    public void setPeriodoEmissao(PeriodoEmissaoManifestoCte periodoEmissao) {
        this.periodoEmissao = periodoEmissao;
    }
    
    @Column(name = "MOTIVO")
    @DinamycReportMethods(name = "Motivo")
    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * With two non-null identifiers the result is their equality, e.g. 7 versus 8 is false.
     * Otherwise it falls back to Object identity, so two distinct unsaved instances are never
     * equal.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof LoteFaturamentoManifestoCte)) {
	    return false;
	}

	LoteFaturamentoManifestoCte castOther = (LoteFaturamentoManifestoCte) other;

	if (this.getIdentificador() != null
		&& castOther.getIdentificador() != null) {
	    return new EqualsBuilder().append(this.getIdentificador(),
		    castOther.getIdentificador()).isEquals();
	}
	return super.equals(other);
    }

    /**
     * Depends only on the identifier, which changes from null to a value on persist; keep unsaved
     * instances out of hash-based collections, or their lookups stop matching.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador())
		.toHashCode();
    }
    
    /**
     * Loaded lazily on first access, which requires an open persistence session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LOTE_FATURAMENTO_MANIFESTO_E")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

}
