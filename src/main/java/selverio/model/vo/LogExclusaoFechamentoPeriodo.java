/*
 * JPA entity recording one deletion of a period closing: the date it happened, an opening text and
 * a reason of up to 40 characters each, and the user who did it, stored in table
 * log_exclusao_fechamento. The mapping annotations sit on the getters, so JPA uses property access
 * and reads and writes every column through these getters and setters. The same getters carry
 * QueryFieldFinder and DinamycReportMethods annotations, which give fields display labels for the
 * query finder and dynamic reports. Identity rests on the generated identificador alone, so equals
 * and hashCode only tell rows apart once they are saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "log_exclusao_fechamento")
@QueryClassFinder(name = "Exclusao de Periodo")
@DinamycReportClass(name = "Exclusao de Periodo")
public class LogExclusaoFechamentoPeriodo implements Serializable {

    /**
     * Null until the generator declared on getIdentificador assigns it from the
     * GEN_LOG_EXCLUSAO_FECHAMENTO sequence on save; equals and hashCode read only this field.
     */
    private Long identificador;
    private Date dataExclusao;
    private String abertura;
    private String motivo;
    private Usuario usuario;

    /**
     * No-argument constructor JPA needs to instantiate rows it reads back from the database.
     */
    public LogExclusaoFechamentoPeriodo() {

    }

    /**
     * Builds a new log entry with every column except identificador, which stays null so the
     * generator fills it when the entity is persisted.
     */
    public LogExclusaoFechamentoPeriodo(Date dataExclusao, String abertura, String motivo, Usuario usuario) {
	this.dataExclusao = dataExclusao;
	this.abertura = abertura;
	this.motivo = motivo;
	this.usuario = usuario;
    }

    @Id
    @Column(name = "ID_LOG_EXCLUSAO_FECHAMENTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_EXCLUSAO_FECHAMENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Mapped as TemporalType.DATE, so only the calendar date is stored and any time of day in
     * dataExclusao is lost after a save and reload.
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "data_exclusao")
    @DinamycReportMethods(name = "Data Exclusao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataExclusao", name = "Data da Exclusão") })
    public Date getDataExclusao() {
	return dataExclusao;
    }

    public void setDataExclusao(Date dataExclusao) {
	this.dataExclusao = dataExclusao;
    }

    /**
     * The column is declared with length 40, so the schema limits this text to 40 characters, the
     * same limit as motivo.
     */
    @Column(name = "abertura_periodo", length = 40)
    @DinamycReportMethods(name = "abertura de periodo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "abertura", name = "Abertura de Periodo") })
    public String getAbertura() {
	return abertura;
    }

    public void setAbertura(String abertura) {
	this.abertura = abertura;
    }

    @Column(name = "motivo", length = 40)
    @DinamycReportMethods(name = " Motivo ")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
    public String getMotivo() {
	return motivo;
    }

    public void setMotivo(String motivo) {
	this.motivo = motivo;
    }

    /**
     * Lazy many-to-one, so the Usuario is fetched only when first accessed; the join column is
     * nullable by default, so an entry may have no user, and this property has no QueryFieldFinder
     * entry.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_LOG_EXCLUSAO_FECHAMENTO_USUA")
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }

    @Override
    public boolean equals(Object other) {
	// instanceof is false for null, so equals(null) returns false without a separate null check.
	if ((other instanceof LogExclusaoFechamentoPeriodo) == false){
	    return false;
	}
	LogExclusaoFechamentoPeriodo castOther = (LogExclusaoFechamentoPeriodo) other;
	// EqualsBuilder treats two null identifiers as equal, so any two unsaved instances compare
	// equal to each other.
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hashes only identificador, matching equals; an instance therefore has one hash code before
	// it is saved and another after its identifier is assigned.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
	// Returns motivo directly, so the result is null when no reason was set.
	return motivo;
    }

}
