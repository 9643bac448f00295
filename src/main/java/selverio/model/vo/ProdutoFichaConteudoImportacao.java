/*
 * Maps one row of PROD_FICHA_CONT_IMPORTACAO. Each row links a Produto to a
 * FichaConteudoImportacao through two many-to-one foreign keys and holds three numeric values and
 * a code for that pair. The @Id annotation sits on a getter, so JPA uses property access: every
 * mapping annotation must stay on the getters, and persistence reads and writes through the
 * getters and setters. equals and hashCode both rest on the generated identificador alone.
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
@Table(name = "PROD_FICHA_CONT_IMPORTACAO")
@DinamycReportClass(name = "Produto Ficha Conteudo Importacao")
public class ProdutoFichaConteudoImportacao implements Serializable {

    /**
     * Filled from the GEN_PROD_FICHA_CONT_IMPORTACAO sequence when the row is persisted, and null
     * on a new instance until then.
     */
    private Long identificador;
    private Produto produto;
    /**
     * The three numeric fields start at 0.0 rather than null, so a new instance already has a
     * value for coeficiente_importacao, which is mapped as not nullable.
     */
    private Double valorSaidaMercadoria = 0.0;
    private Double valorParcelaImportada = 0.0;
    private Double coeficienteImportacao = 0.0;
    private FichaConteudoImportacao fichaConteudoImportacao;
    private String codigoFCI;

    public ProdutoFichaConteudoImportacao() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PROD_FICHA_CONT_IMPORTACAO")
    @Column(name = "ID_PROD_FICHA_CONT_IMPORTACAO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_PROD_FICHA_CONT_IMPORT_PRODU")
    public Produto getProduto() {
	return produto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    @Column(name = "valor_saida_mercadoria", precision = 2, scale = 15)
    @DinamycReportMethods(name = "valor_saida_mercadoria")
    public Double getValorSaidaMercadoria() {
	return valorSaidaMercadoria;
    }

    public void setValorSaidaMercadoria(Double valorParcela) {
	this.valorSaidaMercadoria = valorParcela;
    }

    @Column(name = "valor_parcela_importada", precision = 2, scale = 15)
    @DinamycReportMethods(name = "valor_parcela_importada")
    public Double getValorParcelaImportada() {
	return valorParcelaImportada;
    }

    public void setValorParcelaImportada(Double valorParcelaImportada) {
	this.valorParcelaImportada = valorParcelaImportada;
    }

    /**
     * nullable = false declares the column NOT NULL in a schema built from this mapping, so
     * storing null here through the setter is rejected there.
     */
    @Column(name = "coeficiente_importacao", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Coeficiente Importacao")
    public Double getCoeficienteImportacao() {
	return coeficienteImportacao;
    }

    public void setCoeficienteImportacao(Double coeficienteImportacao) {
	this.coeficienteImportacao = coeficienteImportacao;
    }

    @ManyToOne
    @JoinColumn(name = "id_ficha_conteudo_importacao")
    @DinamycReportMethods(name = "Ficha Conteudo Importação")
    @ForeignKey(name = "FK_PROD_FICHA_CONT_IMPORT_FICHA")
    public FichaConteudoImportacao getFichaConteudoImportacao() {
	return fichaConteudoImportacao;
    }

    public void setFichaConteudoImportacao(FichaConteudoImportacao fichaConteudoImportacao) {
	this.fichaConteudoImportacao = fichaConteudoImportacao;
    }

    /**
     * Compares identificador alone through EqualsBuilder. A null argument or another type fails
     * the instanceof test and returns false. Two instances whose identificador values are both
     * null, such as two unsaved rows, count as equal.
     */
    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof ProdutoFichaConteudoImportacao)) {
	    return false;
	}
	ProdutoFichaConteudoImportacao castOther = (ProdutoFichaConteudoImportacao) obj;
	if (castOther == null) {
	    return false;
	} else {
	    return new EqualsBuilder().append(this.getIdentificador(),
		    castOther.getIdentificador()).isEquals();
	}
    }

    /**
     * Hashes identificador alone, so it agrees with equals. A null id gives the builder's fixed
     * starting value, and the hash changes once the sequence assigns an id, so an unsaved instance
     * kept in a hash-based set cannot be found again after it is persisted.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * The column is sized to 36 characters.
     */
    @Column(name = "codigo_fci", length = 36)
    @DinamycReportMethods(name = "Codigo FCI")
    public String getCodigoFCI() {
	return codigoFCI;
    }

    public void setCodigoFCI(String codigoFCI) {
	this.codigoFCI = codigoFCI;
    }
}
