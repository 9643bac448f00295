/*
 * JPA entity logging an action text together with the user who performed it and a timestamp,
 * stored in LOG_GERADOR_DBF and labelled for dynamic reports through annotations on its getters.
 * The timestamp column doubles as the optimistic-locking version, so the persistence provider sets
 * and checks it on each write. Identity is the generated identificador alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_GERADOR_DBF")
@DinamycReportClass(name = "Log Gerador DBF")
public class LogGeradorDbf implements Serializable {

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Usuario usuario;
	private String acao;

	@Id
	@Column(name = "ID_LOG_GERADOR_DBF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_GERADOR_DBF")
	@DinamycReportMethods(name = "Id. Log Gerador DBF")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, and the join column is declared not null, so a row cannot be saved without a user.
	 */
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario", nullable = false)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOG_GERADOR_DBF_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

    /**
     * The column is limited to 15 characters, and unlike the other getters this one carries no
     * DinamycReportMethods annotation.
     */
    @Column(name = "acao",length = 15)
    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }
	
	@Override
	public String toString() {
		// Returns "null" before the record is persisted, while identificador is still
		// null.
		return String.valueOf(identificador);
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof LogGeradorDbf)) {
			return false;
		}
		LogGeradorDbf other = (LogGeradorDbf) object;
		// Returns false only when the identifiers differ; both null falls through to true, so two
		// unsaved instances compare equal, as two instances with the same saved identifier do.
		if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal identifiers, including both null, give the same hash code.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
