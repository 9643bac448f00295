/*
 * Maps a CATEGORIA_SEFIP row keyed by a generated identifier. Each row has a codigo of at most two
 * characters that is unique across the table, a required description, an optional lazily loaded
 * TipoAposentadoriaEspecial and a version timestamp. Equality and hashing use only the identifier,
 * and toString joins codigo and descricao for display.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CATEGORIA_SEFIP", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CATEGORIA_SEFIP", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Categoria SEFIP")
public class CategoriaSefip implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;
    private Timestamp dataAtualizacao;
    private TipoAposentadoriaEspecial tipoAposentadoria;

    // JPA instantiates loaded rows through this no-argument constructor.
    public CategoriaSefip() {
	super();
    }

    // The code is unique both on the column and through UNQ1_CATEGORIA_SEFIP; the column is not
    // marked non-null, and length 2 caps codes at two characters.
    @Column(name = "CODIGO", unique = true, length = 2)
    @DinamycReportMethods(name = "Código Categoria")
    public String getCodigo() {
	return codigo;
    }

    public void setCodigo(final String codigo) {
	this.codigo = codigo;
    }

    // The description is required and holds up to 300 characters.
    @Column(name = "DESCRICAO", nullable = false, length = 300)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(final String descricao) {
	this.descricao = descricao;
    }

    @Id
    @Column(name = "ID_CATEGORIA_SEFIP", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CATEGORIA_SEFIP")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    // Acts as the optimistic-lock version, which the provider sets and checks on each update; this
    // column is not declared nullable=false.
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    // The association is lazy and nullable, so a category may have no TipoAposentadoriaEspecial;
    // when it has one, the getter may return a proxy that loads on first access within an open
    // session.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAposentadoriaEspecial.class)
    @JoinColumn(name = "ID_TIPO_APOSENT_ESPECIAL")
    @DinamycReportMethods(name = "Tipo de Aposentadoria")
    @ForeignKey(name = "FK_categoria_sefip_tp_aposent")
    public TipoAposentadoriaEspecial getTipoAposentadoria() {
	return tipoAposentadoria;
    }

    public void setTipoAposentadoria(TipoAposentadoriaEspecial tipoAposentadoria) {
	this.tipoAposentadoria = tipoAposentadoria;
    }

    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof CategoriaSefip)) {
	    return false;
	}
	final CategoriaSefip castOther = (CategoriaSefip) other;
	if (castOther == null) {
	    return false;
	}
	// Two instances whose identifiers are both null compare equal, because EqualsBuilder treats
	// two nulls as equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
	// Reads the fields directly, so an unset part prints as "null"; codigo "01" with descricao
	// "Teste" gives "01 - Teste".
	return codigo + " - " + descricao;
    }
}
