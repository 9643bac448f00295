/*
 * JPA entity logging one change to a Pessoa: an integer codCampo, the date of the change and the
 * previous content of up to 256 characters, stored in log_pessoa. The annotations on the getters
 * give property access and report labels. The class has no equals or hashCode override, so
 * instances compare by reference.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "log_pessoa")
@DinamycReportClass(name = "Log Pessoa")
public class LogPessoa implements Serializable {

    private Long identificador;
    /**
     * Starts at 0 rather than null, so a new entry saved without a call to setCodCampo stores 0,
     * while setCodCampo(null) still writes null.
     */
    private Integer codCampo = 0;
    private Date dataAlteracao;
    private String conteudoAnterior;
    private Pessoa pessoa;

    @Id
    @Column(name = "ID_log_pessoa")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_log_pessoa")
    @DinamycReportMethods(name = "Id. Log Pessoa")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "cod_campo")
    @DinamycReportMethods(name = "Codigo Campo")
    public Integer getCodCampo() {
	return codCampo;
    }

    public void setCodCampo(Integer codCampo) {
	this.codCampo = codCampo;
    }

    /**
     * The DATE mapping drops the time of day, so two changes on the same day store the same date
     * and cannot be ordered by this column.
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "data_alteracao")
    @DinamycReportMethods(name = "Data Alteracao")
    public Date getDataAlteracao() {
	return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
	this.dataAlteracao = dataAlteracao;
    }

    /**
     * The previous content is limited to 256 characters by the column definition.
     */
    @Column(name = "conteudo_anterior", length = 256)
    @DinamycReportMethods(name = "Conteudo Anterior")
    public String getConteudoAnterior() {
	return conteudoAnterior;
    }

    public void setConteudoAnterior(String conteudoAnterior) {
	this.conteudoAnterior = conteudoAnterior;
    }

    /**
     * Eager by default, so loading a log row also loads its Pessoa; the join column is nullable by
     * default.
     */
    @ManyToOne
    @JoinColumn(name = "id_pessoa")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_LOG_PESSOA_PESSOA")
    public Pessoa getPessoa() {
	return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
	this.pessoa = pessoa;
    }

}
