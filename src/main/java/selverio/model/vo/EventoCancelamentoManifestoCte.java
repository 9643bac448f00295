/*
 * Persists the cancellation event of an electronic CTe manifest as a Hibernate entity in table
 * EVT_CANC_MANIFESTO. It holds the owning Empresa, the manifest being cancelled, the reason text
 * and the event time. The unique constraint on ID_MANIFESTO_CTE_ELETRONICO allows at most one
 * cancellation row per manifest. Mapping annotations sit on the getters, so Hibernate reads and
 * writes state through these accessors. Equality and hashing rest only on the sequence-generated
 * identificador.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVT_CANC_MANIFESTO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_EVT_CANC_MANIFESTO",  columnNames = "ID_MANIFESTO_CTE_ELETRONICO"))
@QueryClassFinder(name = "Evento Cancelamento Manifesto")
@DinamycReportClass(name = "Evento Cancelamento Manifesto")
public class EventoCancelamentoManifestoCte implements Serializable {
    
    /** identificador: primary key */
    private Long identificador;

    /**
     * Creation date, mapped as TemporalType.DATE, so any time of day set here is dropped when the
     * row is stored; the column is NOT NULL, so it must be set before the first insert.
     */
    private Date dataCadastro;

    /** Versao */
    private Timestamp dataAtualizacao;
    
    /** Empresa */
    private Empresa empresa;
    
    /** Manifesto Cte Eletronico */
    private ManifestoCteEletronico manifestoCteEletronico;
    
    /** Motivo Cancelamento */
    private String motivoCancelamento;
    
     /** data Evento*/
    private Date dataEvento;
    
    /**
     * Creates a new <code>EventoCancelamentoManifestoCte</code> instance.
     */
    public EventoCancelamentoManifestoCte() {
    }
    
    /**
     * Returns the value of the <code>identificador</code> property.
     *
     */
    @Id
    @Column(name = "ID_EVT_CANC_MANIFESTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EVT_CANC_MANIFESTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Evento de Cancelamento de Cte Eletronico")
    public Long getIdentificador() {
	// Null until Hibernate assigns a value from sequence GEN_EVT_CANC_MANIFESTO on persist; equals
	// and hashCode read it through this getter rather than the field.
	return this.identificador;
    }

    /**
     * Sets the value of the <code>identificador</code> property.
     * @param identificador
     */
    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Data de cadastro
     * @return Data de cadastro
     */
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    /**
     * Seta a data de cadastro
     * @param dataCadastro
     */
    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Data de atualizacao.
     * @return Data de atualizacao
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        // Hibernate owns this optimistic-lock timestamp: it fills it on insert and update and
        // compares it on update, so saving a copy that carries an older value than the row fails
        // with an optimistic locking exception instead of overwriting newer data.
        return this.dataAtualizacao;
    }

    /**
     * Seta a data de atualizacao.
     * @param dataAtualizacao
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * Empresa.
     * @return Empresa.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EVT_CANC_MANIFESTO_EMPRESA")
    public Empresa getEmpresa() {
        // Lazy proxy, so reading Empresa fields after the session closes can throw
        // LazyInitializationException; ID_EMPRESA is NOT NULL, so an event cannot be saved without
        // an Empresa.
        return this.empresa;
    }

    /**
     * Seta a empresa.
     * @param empresa
     */
    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
     /**
      * Lazy many-to-one whose join column is covered by UNQ1_EVT_CANC_MANIFESTO, so saving a
      * second event for a manifest that already has one violates the constraint; the finder
      * entries reach the manifest's numero and dataEmissao through this property path.
      */
     @JoinColumn(name = "id_manifesto_cte_eletronico")
     @ManyToOne(targetEntity = ManifestoCteEletronico.class, fetch = FetchType.LAZY)
     @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "manifestoCteEletronico.numero", name = "Numero Manifesto CTe"), @QueryFieldFinder(field = "manifestoCteEletronico.dataEmissao", name = "Data Emissao Manifesto CTe") })
     @DinamycReportMethods(name = "Manifesto CTe Eletronico")
     @ForeignKey(name = "FK_EVT_CANC_MANIFESTO_MAN")
      public ManifestoCteEletronico getManifestoCteEletronico() {
         return manifestoCteEletronico;
     }

     public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
         this.manifestoCteEletronico = manifestoCteEletronico;
     }
    
    
    /**
     * Motivo cancelamento.
     * @return Motivo cancelamento.
     */
    @Column(name = "motivo_cancelamento", length = 500)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoCancelamento", name = "Motivo Cancelamento") })
    @DinamycReportMethods(name = "Numero Protocolo Cancelamento")
    public String getMotivoCancelamento() {
        // The column is declared with length 500, so a reason longer than 500 characters does not
        // fit it.
        return this.motivoCancelamento;
    }

    /**
     * Seta o motivo cancelamento.
     * @param motivoCancelamento
     */
    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }
    

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
	// Uses the cancellation reason as the display text, so an event whose reason was never set
	// renders as null.
	return this.motivoCancelamento;
    }

    @Override
    public boolean equals(Object other) {
	if ( !(other instanceof EventoCancelamentoManifestoCte) ) {
	    return false;
	}

	EventoCancelamentoManifestoCte castOther = (EventoCancelamentoManifestoCte) other;

	// Only identificadores are compared: two saved events with the same id are equal whatever
	// their other fields hold, and two unsaved events also compare equal because EqualsBuilder
	// treats two null ids as equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// With HashCodeBuilder's default seeds 17 and 37, id 5 gives 17 × 37 + 5 = 634 and a null id
	// gives 629; the hash changes once persisting assigns the id, so put instances in hash-based
	// collections only after they have an id.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_EVENTO")
    @DinamycReportMethods(name = "Data Evento")
    public Date getDataEvento() {
        // Unlike dataCadastro, this is mapped as TIMESTAMP, so the time of day is kept; the column
        // accepts null.
        return dataEvento;
    }

    public void setDataEvento(Date dataEvento) {
        this.dataEvento = dataEvento;
    }
    
}
