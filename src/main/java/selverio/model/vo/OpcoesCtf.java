/*
 * Maps table OPCOES_CTF, which holds at most one settings row per company through a unique
 * constraint on ID_EMPRESA. The row holds a supplier person category, a sync flag, login
 * credentials, three Long columns for each of the Abastecimento and Posto groups, and e-mail
 * settings. Hibernate accesses every column through the annotated getters and setters. The
 * dataAtualizacao timestamp is the optimistic-lock version, so an update made from a stale copy is
 * rejected. Equality and hashing compare identifiers only.
 */
package selverio.model.vo;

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

/**
 * When the schema is generated from this mapping, the unique constraint on ID_EMPRESA makes the
 * database reject a second row for the same company.
 */
@Entity
@Table(name = "OPCOES_CTF",
       uniqueConstraints = {
    @UniqueConstraint(name = "UNQ1_OPCOES_CTF", columnNames = {"ID_EMPRESA"})
})
@DinamycReportClass(name = "Opções CTF")
public class OpcoesCtf implements Serializable {
    
    // Null until persist, when it is drawn from the sequence GEN_OPCOES_CTF.
    private Long identificador;
    // Mapped as a DATE column, so any time of day set here is dropped on save and does not come
    // back on load.
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private CategoriaPessoa categoriaPessoaFornec;
    // Starts at 0 only for instances built in code; a loaded row overwrites it with the stored
    // value, which may be null.
    private Short sincronizarCtf = 0;
    private String login;
    // Kept as a plain string in a 50-character column; not offered as a report field.
    private String senha;
    // These six Abastecimento and Posto Long columns are plain numbers that this class neither
    // checks nor updates; they stay null until a caller sets them.
    private Long codigoCopiaAbastecimento;
    private Long ponteiroAbastecimento;
    private Long quantRegistroAbastecimento;
    private Long codigoCopiaPosto;
    private Long ponteiroPosto;
    private Long quantRegistroPosto;
    // Eager by the JPA default for many-to-one, so loading this row also loads its e-mail server,
    // unlike the lazy company and category links.
    private ServidorEmail servidorEmail;
    // Stored as one string of up to 500 characters; this class neither splits nor validates it.
    private String destinatariosEmail;

    public OpcoesCtf() {
    }

    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CTF")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @Column(name = "ID_OPCOES_CTF")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Optional and lazy; the query finder reaches the company's name through the path
    // empresa.pessoa.nome, so that path must stay valid if Empresa changes.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name="ID_EMPRESA", nullable=true)
    @DinamycReportMethods(name="Empresa")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa")
    })
    @ForeignKey(name="FK_OPCOES_CTF_EMPRESA")  
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Hibernate sets this on insert, replaces it with the current time on each update and checks
    // the old value in the UPDATE's WHERE clause. An update from a copy loaded before another
    // commit therefore fails with an optimistic-lock error, and setting it by hand changes which
    // version the next update expects.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(targetEntity = CategoriaPessoa.class, fetch = FetchType.LAZY)
    @JoinColumn(name="ID_CATEGORIA_PESSOA_FORNEC", nullable=true)
    @DinamycReportMethods(name="Categoria Pessoa Fornecedor")
    @ForeignKey(name="FK_OPCOES_CTF_CAT_EMP")  
    public CategoriaPessoa getCategoriaPessoaFornec() {
        return categoriaPessoaFornec;
    }

    public void setCategoriaPessoaFornec(CategoriaPessoa categoriaPessoaFornec) {
        this.categoriaPessoaFornec = categoriaPessoaFornec;
    }

    @Column(name = "SINCRONIZAR_CTF")
    @DinamycReportMethods(name = "Sincronizar CTF")
    public Short getSincronizarCtf() {
        return sincronizarCtf;
    }

    public void setSincronizarCtf(Short sincronizarCtf) {
        this.sincronizarCtf = sincronizarCtf;
    }

    @Column(name = "LOGIN", length = 50)
    @DinamycReportMethods(name = "Login")
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @Column(name = "SENHA", length = 50)
    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    @Column(name = "CODIGO_COPIA_ABASTECIMENTO")
    @DinamycReportMethods(name = "Código da Cópia Abastecimento")
    public Long getCodigoCopiaAbastecimento() {
        return codigoCopiaAbastecimento;
    }

    public void setCodigoCopiaAbastecimento(Long codigoCopiaAbastecimento) {
        this.codigoCopiaAbastecimento = codigoCopiaAbastecimento;
    }

    @Column(name = "PONTEIRO_ABASTECIMENTO")
    @DinamycReportMethods(name = "Ponteiro Abastecimento")
    public Long getPonteiroAbastecimento() {
        return ponteiroAbastecimento;
    }

    public void setPonteiroAbastecimento(Long ponteiroAbastecimento) {
        this.ponteiroAbastecimento = ponteiroAbastecimento;
    }

    @Column(name = "QUANT_REGISTRO_ABASTECIMENTO")
    @DinamycReportMethods(name = "Quantidade de Registro Abastecimento")
    public Long getQuantRegistroAbastecimento() {
        return quantRegistroAbastecimento;
    }

    public void setQuantRegistroAbastecimento(Long quantRegistroAbastecimento) {
        this.quantRegistroAbastecimento = quantRegistroAbastecimento;
    }

    @Column(name = "CODIGO_COPIA_POSTO")
    @DinamycReportMethods(name = "Código da Cópia Posto")
    public Long getCodigoCopiaPosto() {
        return codigoCopiaPosto;
    }

    public void setCodigoCopiaPosto(Long codigoCopiaPosto) {
        this.codigoCopiaPosto = codigoCopiaPosto;
    }

    @Column(name = "PONTEIRO_POSTO")
    @DinamycReportMethods(name = "Ponteiro Posto")
    public Long getPonteiroPosto() {
        return ponteiroPosto;
    }

    public void setPonteiroPosto(Long ponteiroPosto) {
        this.ponteiroPosto = ponteiroPosto;
    }

    @Column(name = "QUANT_REGISTRO_POSTO")
    @DinamycReportMethods(name = "Quantidade de Registro Posto")
    public Long getQuantRegistroPosto() {
        return quantRegistroPosto;
    }

    public void setQuantRegistroPosto(Long quantRegistroPosto) {
        this.quantRegistroPosto = quantRegistroPosto;
    }
    
    @ManyToOne    
    @JoinColumn(name = "ID_SERVIDOR_EMAIL")
    @DinamycReportMethods(name = "Servidor E-mail")
    @ForeignKey(name = "FK_OPCOES_CTF_SERV_EMAIL")
    public ServidorEmail getServidorEmail() {
        return servidorEmail;
    }

    public void setServidorEmail(ServidorEmail servidorEmail) {
        this.servidorEmail = servidorEmail;
    }

    @Column(name = "DESTINATARIOS_EMAIL", length = 500)
    @DinamycReportMethods(name = "Destinatarios E-mail")
    public String getDestinatariosEmail() {
        return destinatariosEmail;
    }

    public void setDestinatariosEmail(String destinatariosEmail) {
        this.destinatariosEmail = destinatariosEmail;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once; null and other types return false.
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof OpcoesCtf)) {
            return false;
        }
        OpcoesCtf castOther = (OpcoesCtf) other;
        // Compares ids with no identity fallback: ids 4 and 4 are equal and 4 and null are not,
        // while two unsaved instances with null ids are treated as equal to each other.
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which agrees with equals here: every instance with a null id gets
        // the same hash.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
