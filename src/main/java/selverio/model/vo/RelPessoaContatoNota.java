/*
 * Maps one row of rel_pessoa_contato_nota: a numeric nota_atendimento, an observation text of up
 * to 2000 characters, a Short flag with a text of up to 500 characters, and a lazily loaded
 * Usuario. Unlike the log, task and pension entities beside it, it is not Serializable and keeps
 * the default equals and hashCode, so two instances are equal only when they are the same object.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "rel_pessoa_contato_nota")
@DinamycReportClass(name = "Nota Atendimento Touch")
public class RelPessoaContatoNota {
    private Long identificador;
    /**
     * Starts at 0.0 because nota_atendimento is a non-null column; the setter still accepts null,
     * which would make the save fail.
     */
    private Double notaAtendimento = 0.0;
    private String observacao;
    /**
     * Starts at 0; its column allows null, so this default only sets what a new note stores when
     * the flag is never set.
     */
    private Short flagTratativaNota = 0;
    private String tratativaNota;
    private Usuario usuario;

    @Id
    @Column(name = "ID_rel_pessoa_contato_nota", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_rel_pessoa_contato_nota")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "nota_atendimento", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Nota atendimento")
    public Double getNotaAtendimento() {
	return notaAtendimento;
    }

    public void setNotaAtendimento(Double notaAtendimento) {
	this.notaAtendimento = notaAtendimento;
    }

    @Column(name = "observacao", length = 2000)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
	return observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    @Column(name = "tratativa_nota", length = 500)
    @DinamycReportMethods(name = "Tratativa Nota")
    public String getTratativaNota() {
	return tratativaNota;
    }

    public void setTratativaNota(String tratativaNota) {
	this.tratativaNota = tratativaNota;
    }

    /**
     * Lazy, so the Usuario may be a proxy that needs an open session before its fields can be
     * read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_NOTA_USER")
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }

    @Column(name = "flag_tratativa_nota")
    @DinamycReportMethods(name = "Flag Tratativa Nota")
    public Short getFlagTratativaNota() {
	return flagTratativaNota;
    }

    public void setFlagTratativaNota(Short flagTratativaNota) {
	this.flagTratativaNota = flagTratativaNota;
    }

}
