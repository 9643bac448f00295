/*
 * Maps a card record to the cartao_vale_pedagio table through JPA property access, with a unique
 * constraint that allows only one row per card number. A card links to its issuing Pessoa and to
 * an Empresa through many-to-one joins that, with no fetch type given, load eagerly. New instances
 * start active, the identifier comes from the GEN_cartao_vale_pedagio sequence, and the timestamp
 * in dataAtualizacao is the optimistic lock version. equals uses the identifier once both sides
 * have one, while hashCode ignores instance state.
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
@Table(name = "cartao_vale_pedagio", uniqueConstraints = @UniqueConstraint(name = "UNQ1_CARTAO_VALE_PEDAGIO", columnNames = {"NUMERO_CARTAO"}))
@QueryClassFinder(name = "Cartao Vale Pedagio")
@DinamycReportClass(name = "Cartao Vale Pedagio")
public class CartaoValePedagio implements Serializable {

    private Long identificador;
    private Pessoa emissor;
    private String numeroCartao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Short ativo;

    // Gives every new card the value 1 in ativo; for a card loaded from the database, the provider
    // then overwrites it with the stored value.
    public CartaoValePedagio() {
        ativo = 1;
    }

    @Id
    @Column(name = "ID_cartao_vale_pedagio")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_cartao_vale_pedagio")
    @QueryFieldsFinder(
            fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
    @DinamycReportMethods(
            name = "Id. Cartao Vale Pedagio")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // With no fetch type set, JPA loads the issuer eagerly together with the card, which is what
    // toString reads when it builds its text.
    @ManyToOne
    @JoinColumn(name = "id_pessoa")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Emissor"), @QueryFieldFinder(field = "pessoa.nome", name = "Emissor"), @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "Cnpj Emissor")
            })
    @DinamycReportMethods(
            name = "Emissor")
    @ForeignKey(name = "FK_cartao_vale_ped_pessoa_em")
    public Pessoa getEmissor() {
        return emissor;
    }

    public void setEmissor(Pessoa emissor) {
        this.emissor = emissor;
    }

    // Holds at most 16 characters, and the table's unique constraint on this column rejects a
    // second card with the same number on insert or update.
    @Column(name = "numero_cartao", length = 16)
    @QueryFieldsFinder(
            fields = @QueryFieldFinder(field = "numeroCartao", name = "Nr. Cartao"))
    @DinamycReportMethods(
            name = "Nr. Cartao")
    public String getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    // Date-only column with no not-null rule, so only the calendar day is kept and an unset date
    // is stored as null.
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(
            name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Optimistic lock version: the provider writes a fresh timestamp on each update and fails an
    // update whose stored value changed after the card was read.
    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(
            name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(
            name = "Empresa")
    @ForeignKey(name = "FK_cartao_vale_ped_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Plain numeric flag with no constraint in the mapping; the constructor sets it to 1 and the
    // setter may store any other value.
    @DinamycReportMethods(
            name = "Ativo")
    @Column(name = "ATIVO")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Override
    public String toString() {
        // Joins the issuer's name and the card number with " - " between them; it expects an
        // issuer to be set, since the name is read from it directly.
        return this.getEmissor().getNome() + " - " + this.getNumeroCartao();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CartaoValePedagio)) {
            return false;
        }
        CartaoValePedagio castOther = (CartaoValePedagio) other;
        // Identity is the id alone; an unsaved card with a null id is equal only to itself.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return this == other;
        }
        // Both identifiers are present here, so equality reduces to comparing them: two instances
        // with id 7 are equal whatever their other fields hold.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Based on the class only, so the hash value stays the same after the first save.
        return new HashCodeBuilder().append(CartaoValePedagio.class.getName()).toHashCode();
    }
}
