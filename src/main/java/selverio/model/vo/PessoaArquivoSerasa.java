/*
 * Maps a link row in PESSOA_ARQUIVO_SERASA between a person and a Serasa file; both references are
 * lazy and nullable. The one-argument constructor builds a row for a given person and leaves the
 * file to be set afterwards. Equality compares generated identifiers only when both sides have one
 * and otherwise falls back to object identity.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PESSOA_ARQUIVO_SERASA")
@DinamycReportClass(name = "Pessoas Arquivo Serasa")
public class PessoaArquivoSerasa implements Serializable {

    private Long identificador;
    private ArquivoSerasa arquivoSerasa;
    private Pessoa pessoa;

    public PessoaArquivoSerasa() {
    }

    public PessoaArquivoSerasa(Pessoa pessoa) {
	this.pessoa = pessoa;
    }

    @Id
    @Column(name = "ID_PESSOA_ARQUIVO_SERASA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA_ARQUIVO_SERASA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne(targetEntity = ArquivoSerasa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ARQUIVO_SERASA", nullable = true)
    @DinamycReportMethods(name = "Arquivo Serasa")
    @ForeignKey(name = "FK_PESSOA_ARQUIVO_SERASA_ARQ_SE")
    public ArquivoSerasa getArquivoSerasa() {
	return arquivoSerasa;
    }

    public void setArquivoSerasa(ArquivoSerasa arquivoSerasa) {
	this.arquivoSerasa = arquivoSerasa;
    }

    /**
     * Lazy, so pessoa may be a Hibernate proxy that needs an open session before its fields can be
     * read.
     */
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = true)
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_PESSOA_ARQUIVO_SERASA_PESSOA")
    public Pessoa getPessoa() {
	return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
	this.pessoa = pessoa;
    }

    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof PessoaArquivoSerasa)) {
	    return false;
	}
	PessoaArquivoSerasa castOther = (PessoaArquivoSerasa) other;
	// Two unsaved rows are equal only when they are the same object, so new rows for different
	// people stay distinct in a Set; once both have ids, the ids alone decide.
	if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	} else {
	    return super.equals(other);
	}
    }

    public int hashCode() {
	// Every unsaved row hashes to 629 under HashCodeBuilder's defaults, which stays consistent
	// with equals because rows equal by identity share that hash, but the hash changes when the id
	// is assigned.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
