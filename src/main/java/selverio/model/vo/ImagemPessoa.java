/*
 * Maps one image, held as a byte array, to a row of IMAGEM_PESSOA that is linked to its owning
 * Pessoa through the id_pessoa foreign key. The mapping annotations sit on the getters, so JPA
 * reads and writes the state through these accessors. Equality, hashing and toString all rest on
 * identificador.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "IMAGEM_PESSOA")
@DinamycReportClass(name = "Imagem Pessoa")
public class ImagemPessoa implements Serializable {

    /**
     * Null until the GEN_IMAGEM_PESSOA sequence assigns a value on persist.
     */
    private Long identificador;
    private byte[] imagem;
    private Pessoa pessoa;

    @Id
    @Column(name = "ID_IMAGEM_PESSOA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_IMAGEM_PESSOA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "imagem")
    @DinamycReportMethods(name = "Imagem")
    public byte[] getImagem() {
        return imagem;
    }

    public void setImagem(byte[] imagem) {
        this.imagem = imagem;
    }


    @Override
    public String toString() {
        // String.valueOf yields the text "null" for an unsaved image rather than throwing.
        return String.valueOf(identificador);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ImagemPessoa)) {
            return false;
        }
        ImagemPessoa castOther = (ImagemPessoa) other;
        // When the other image has no identifier, comparison falls back to Object identity, so two
        // distinct unsaved instances are never equal. If only this one lacks an identifier,
        // EqualsBuilder compares null with a value and returns false.
        if (castOther.getIdentificador() == null) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash comes from identificador alone, so every unsaved instance shares one hash, and
        // the value changes once an identifier is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * No fetch type is given, so the JPA default for a many-to-one applies and the Pessoa is
     * loaded eagerly with the image.
     */
    @ManyToOne
    @JoinColumn(name = "id_pessoa")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name="FK_IMAGEM_PESSOA_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }
}
